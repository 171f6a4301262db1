package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * The question half of a report entry: the item's id and name.
 */
public class QUESTION implements Serializable {

    private String ID;
    private String VALUE;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }
}
