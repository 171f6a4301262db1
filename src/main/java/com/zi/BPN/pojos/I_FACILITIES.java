/*
 * A facility an item offers to pick from: its id, name and texts, a thumbnail address and the SLOT
 * list it can be booked in, all read-only.
 */
package com.ZI.BPN.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * A facility an item offers to pick from, with the slots it can be booked in.
 */
public class I_FACILITIES implements Serializable {

    private String FACILITY_ID;
    private String FACILITY;
    private String DETAILS;
    private String TEXT;
    private String SUB_TEXT;
    private String PHOTO_THUMB_URL;
    /**
     * Null when the reply gives no slots, so check before iterating.
     */
    private List<SLOT> SLOTS;

    public String getFACILITY_ID() {
        return FACILITY_ID;
    }

    public String getFACILITY() {
        return FACILITY;
    }

    public String getDETAILS() {
        return DETAILS;
    }

    public String getTEXT() {
        return TEXT;
    }

    public String getSUB_TEXT() {
        return SUB_TEXT;
    }

    public String getPHOTO_THUMB_URL() {
        return PHOTO_THUMB_URL;
    }

    public List<SLOT> getSLOTS() {
        return SLOTS;
    }
}
