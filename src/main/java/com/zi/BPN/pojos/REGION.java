package com.ZI.BPN.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A region of a form page: the items shown under it.
 */
public class REGION implements Serializable {

    private ArrayList<ITEM> ITEMS;

    public ArrayList<ITEM> getITEMS() {
        return ITEMS;
    }
}
