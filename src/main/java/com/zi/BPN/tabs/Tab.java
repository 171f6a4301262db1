/*
 * Holds one tab of the client's layout as read-only data: its name, its background and text
 * colours kept as unparsed strings, and the report categories listed under it. The fields are
 * filled only by deserialization.
 */
package com.ZI.BPN.tabs;

import com.ZI.BPN.pojos.CATEGORY;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One of the client's tabs: its name, colours and report categories.
 */
public class Tab implements Serializable {

    private String TAB_NAME;
    private String TAB_BG_COLOR;
    private String TAB_TEXT_COLOR;
    private ArrayList<CATEGORY> CATEGORIES;

    public String getTAB_NAME() {
        return TAB_NAME;
    }

    public String getTAB_BG_COLOR() {
        return TAB_BG_COLOR;
    }

    public String getTAB_TEXT_COLOR() {
        return TAB_TEXT_COLOR;
    }

    public ArrayList<CATEGORY> getCATEGORIES() {
        return CATEGORIES;
    }
}
