package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * The answer half of a report entry: an id and a value (text, or a location, plugin, order or
 * table of entries).
 */
public class ANSWER implements Serializable {

    private String ID;
    private Object value;

    public void setID(String ID) {
        this.ID = ID;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
