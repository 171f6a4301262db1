/*
 * One lookup answer as three read-only text fields: the answer, its code and its lookup code id,
 * each null when absent.
 */
package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * One answer of an item's lookup list.
 */
public class I_LOOKUP implements Serializable {

    private String I_LU_ANSWER;
    private String I_LU_ANSWER_CODE;
    private String I_LU_ANSWER_LOOKUP_CODE_ID;

    public String getI_LU_ANSWER() {
        return I_LU_ANSWER;
    }

    public String getI_LU_ANSWER_CODE() {
        return I_LU_ANSWER_CODE;
    }

    public String getI_LU_ANSWER_LOOKUP_CODE_ID() {
        return I_LU_ANSWER_LOOKUP_CODE_ID;
    }
}
