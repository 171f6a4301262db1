package com.ZI.BPN.tabs;

import java.io.Serializable;

/**
 * One of the client's tabs: its name and colours.
 */
public class Tab implements Serializable {

    private String TAB_NAME;
    private String TAB_BG_COLOR;
    private String TAB_TEXT_COLOR;

    public String getTAB_NAME() {
        return TAB_NAME;
    }

    public String getTAB_BG_COLOR() {
        return TAB_BG_COLOR;
    }

    public String getTAB_TEXT_COLOR() {
        return TAB_TEXT_COLOR;
    }
}
