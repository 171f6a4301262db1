package com.ZI.BPN.pojos;

/**
 * One entry of a lookup list: the stored code and the text shown for it.
 */
public class LOV {

    private String CODE;
    private String VALUE;

    public String getCODE() {
        return CODE;
    }

    public String getVALUE() {
        return VALUE;
    }
}
