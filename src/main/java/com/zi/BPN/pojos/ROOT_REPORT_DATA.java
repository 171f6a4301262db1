package com.ZI.BPN.pojos;

import java.util.ArrayList;

/**
 * The report entries a request carries.
 */
public class ROOT_REPORT_DATA {

    private ArrayList<REPORT_DATA> REPORT_DATA;

    public void setREPORT_DATA(ArrayList<REPORT_DATA> REPORT_DATA) {
        this.REPORT_DATA = REPORT_DATA;
    }
}
