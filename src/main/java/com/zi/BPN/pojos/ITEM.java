/*
 * One item of a form region as the session's form data carries it, mostly text fields with getters
 * only, filled by a reader that writes fields directly. Only the four map fields and P_ID have
 * setters, so code can fill or replace these after the item is read. Its three lists carry the
 * item's lookup answers, facilities and web-service inputs.
 */
package com.ZI.BPN.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * One item (field) of a form region, as the session's form data carries it.
 */
public class ITEM implements Serializable {

    private String I_ID;
    private String I_NAME;
    private String I_TYPE;
    private String I_CODE;
    private String I_KEYBOARD_TYPE;
    /**
     * The required and primary flags are text, so they are compared as strings, and are null when
     * the reply omits them.
     */
    private String I_IS_REQUIRED;
    private String I_IS_PRIMARY;
    private String I_PLACEHOLDER;
    /**
     * I_REGEXP, I_VALIDATION_TYPE, I_MIN_VAL, I_MAX_VAL and I_ERR_MSG are all text; the min and
     * max values must be parsed before any numeric check.
     */
    private String I_REGEXP;
    private String I_VALIDATION_TYPE;
    private String I_MIN_VAL;
    private String I_MAX_VAL;
    private String I_ERR_MSG;
    /**
     * I_PAGE_IDS and I_DISP_ITEMS are single strings; this class does not split them.
     */
    private String I_PAGE_IDS;
    private String I_DISP_ITEMS;
    private String I_PARENT_LOOKUP_CODE_ID;
    /**
     * The cart maximum quantity is text and must be parsed before use as a number.
     */
    private String I_CART_MAX_QTY;
    private String I_LOC_DISP_MAP;
    private String SHOW_COUNCIL_LOC;
    private String I_NEARBY_REPORT;
    private String I_WS_ID;
    private String I_WS_CALL_METHOD;
    /**
     * Each list is null when the reply omits it, so check before iterating.
     */
    private List<I_LOOKUP> I_LOOKUPS;
    private List<I_FACILITIES> I_FACILITIES;
    private List<I_WS_INPUTS> I_WS_INPUTS;
    private String I_MAP_COPYRIGHTS;
    private String I_MAP_OVERLAY;
    private String I_MAP_OVERLAY_URL;
    private String I_LAYERS;
    /**
     * Set through setP_ID; this class offers no getter for it.
     */
    private String P_ID;

    public String getI_ID() {
        return I_ID;
    }

    public String getI_NAME() {
        return I_NAME;
    }

    public String getI_TYPE() {
        return I_TYPE;
    }

    public String getI_CODE() {
        return I_CODE;
    }

    public String getI_KEYBOARD_TYPE() {
        return I_KEYBOARD_TYPE;
    }

    public String getI_IS_REQUIRED() {
        return I_IS_REQUIRED;
    }

    public String getI_IS_PRIMARY() {
        return I_IS_PRIMARY;
    }

    public String getI_PLACEHOLDER() {
        return I_PLACEHOLDER;
    }

    public String getI_REGEXP() {
        return I_REGEXP;
    }

    public String getI_VALIDATION_TYPE() {
        return I_VALIDATION_TYPE;
    }

    public String getI_MIN_VAL() {
        return I_MIN_VAL;
    }

    public String getI_MAX_VAL() {
        return I_MAX_VAL;
    }

    public String getI_ERR_MSG() {
        return I_ERR_MSG;
    }

    public String getI_PAGE_IDS() {
        return I_PAGE_IDS;
    }

    public String getI_DISP_ITEMS() {
        return I_DISP_ITEMS;
    }

    public String getI_PARENT_LOOKUP_CODE_ID() {
        return I_PARENT_LOOKUP_CODE_ID;
    }

    public String getI_CART_MAX_QTY() {
        return I_CART_MAX_QTY;
    }

    public String getI_LOC_DISP_MAP() {
        return I_LOC_DISP_MAP;
    }

    public String getSHOW_COUNCIL_LOC() {
        return SHOW_COUNCIL_LOC;
    }

    public String getI_NEARBY_REPORT() {
        return I_NEARBY_REPORT;
    }

    public String getI_WS_ID() {
        return I_WS_ID;
    }

    public String getI_WS_CALL_METHOD() {
        return I_WS_CALL_METHOD;
    }

    public List<I_LOOKUP> getI_LOOKUPS() {
        return I_LOOKUPS;
    }

    public List<I_FACILITIES> getI_FACILITIES() {
        return I_FACILITIES;
    }

    public List<I_WS_INPUTS> getI_WS_INPUTS() {
        return I_WS_INPUTS;
    }

    public String getI_MAP_COPYRIGHTS() {
        return I_MAP_COPYRIGHTS;
    }

    /**
     * The four map values can be set after reading, which replaces whatever the reply gave.
     */
    public void setI_MAP_COPYRIGHTS(String I_MAP_COPYRIGHTS) {
        this.I_MAP_COPYRIGHTS = I_MAP_COPYRIGHTS;
    }

    public String getI_MAP_OVERLAY() {
        return I_MAP_OVERLAY;
    }

    public void setI_MAP_OVERLAY(String I_MAP_OVERLAY) {
        this.I_MAP_OVERLAY = I_MAP_OVERLAY;
    }

    public String getI_MAP_OVERLAY_URL() {
        return I_MAP_OVERLAY_URL;
    }

    public void setI_MAP_OVERLAY_URL(String I_MAP_OVERLAY_URL) {
        this.I_MAP_OVERLAY_URL = I_MAP_OVERLAY_URL;
    }

    public String getI_LAYERS() {
        return I_LAYERS;
    }

    public void setI_LAYERS(String I_LAYERS) {
        this.I_LAYERS = I_LAYERS;
    }

    public void setP_ID(String P_ID) {
        this.P_ID = P_ID;
    }
}
