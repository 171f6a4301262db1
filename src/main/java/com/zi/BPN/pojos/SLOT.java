package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * A bookable slot of a facility: its id, date, time and amount.
 */
public class SLOT implements Serializable {

    private String SLOT_ID;
    private String DATE;
    private String TIME;
    private double AMOUNT;

    public String getSLOT_ID() {
        return SLOT_ID;
    }

    public String getDATE() {
        return DATE;
    }

    public String getTIME() {
        return TIME;
    }

    public double getAMOUNT() {
        return AMOUNT;
    }
}
