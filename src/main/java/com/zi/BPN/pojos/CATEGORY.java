package com.ZI.BPN.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A report category from the session's tabs: its ids (the category's and its form's), name, codes and pages.
 */
public class CATEGORY implements Serializable {

    private String C_ID;
    private String C_FORM_ID;
    private String C_NAME;
    private String C_CODE;
    private String C_PG_IDS;
    private ArrayList<PAGE> PAGES;

    public String getC_ID() {
        return C_ID;
    }

    public String getC_FORM_ID() {
        return C_FORM_ID;
    }

    public String getC_NAME() {
        return C_NAME;
    }

    public String getC_CODE() {
        return C_CODE;
    }

    public String getC_PG_IDS() {
        return C_PG_IDS;
    }

    public ArrayList<PAGE> getPAGES() {
        return PAGES;
    }
}
