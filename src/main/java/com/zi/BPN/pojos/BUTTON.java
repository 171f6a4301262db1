package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * A button of a form page: its label, where it aligns, its action code and the page it branches
 * to.
 */
public class BUTTON implements Serializable {

    private String B_ID;
    private String B_NAME;
    private String B_CODE;
    private String B_ACTION_CODE;
    private String B_BRANCH;
    private String B_ALIGN;

    public String getB_ID() {
        return B_ID;
    }

    public String getB_NAME() {
        return B_NAME;
    }

    public String getB_CODE() {
        return B_CODE;
    }

    public String getB_ACTION_CODE() {
        return B_ACTION_CODE;
    }

    public String getB_BRANCH() {
        return B_BRANCH;
    }

    public String getB_ALIGN() {
        return B_ALIGN;
    }
}
