/*
 * Holds one form page as plain data: an id, name and code, an execution type kept as text, and
 * lists of its regions and buttons. The fields are private and have only getters, so values arrive
 * solely by reflection-based filling such as deserialization.
 */
package com.ZI.BPN.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a category's form: its regions of items and its buttons.
 */
public class PAGE implements Serializable {

    private String P_ID;
    private String P_NAME;
    private String P_CODE;
    private String P_EXEC_TYPE;
    private ArrayList<REGION> REGIONS;
    private ArrayList<BUTTON> BUTTONS;

    public String getP_ID() {
        return P_ID;
    }

    public String getP_NAME() {
        return P_NAME;
    }

    public String getP_CODE() {
        return P_CODE;
    }

    public String getP_EXEC_TYPE() {
        return P_EXEC_TYPE;
    }

    public ArrayList<REGION> getREGIONS() {
        return REGIONS;
    }

    public ArrayList<BUTTON> getBUTTONS() {
        return BUTTONS;
    }
}
