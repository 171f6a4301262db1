package com.ZI.BPN.pojos;

/**
 * One request section: its request type code (LABORATORY, PHARMACY, ...) and its title.
 */
public class SUB_PARAM {

    private String SP_CODE;
    private String SP_TITLE;

    public String getSP_CODE() {
        return SP_CODE;
    }

    public String getSP_TITLE() {
        return SP_TITLE;
    }
}
