/*
 * The client's named lookup lists, read-only; every list but PAYMENT_GATEWAY holds LOV code/value
 * pairs.
 */
package com.ZI.BPN.pojos;

import java.util.List;

/**
 * The client's lookup lists, each a list of code/value pairs.
 */
public class LOV_VALUES {

    /**
     * Any list the reply lacks stays null, so check before iterating.
     */
    private List<LOV> PRESCRIPTION_TIME;
    private List<LOV> PRIORITY;
    private List<LOV> CURRENCIES;
    private List<LOV> BILLING_EXPENSE_TYPE;
    private List<LOV> TAX;
    private List<LOV> STORES;
    private List<PAYMENT_GATEWAY> PAYMENT_GATEWAY;

    public List<LOV> getPRESCRIPTION_TIME() {
        return PRESCRIPTION_TIME;
    }

    public List<LOV> getPRIORITY() {
        return PRIORITY;
    }

    public List<LOV> getCURRENCIES() {
        return CURRENCIES;
    }

    public List<LOV> getBILLING_EXPENSE_TYPE() {
        return BILLING_EXPENSE_TYPE;
    }

    public List<LOV> getTAX() {
        return TAX;
    }

    public List<LOV> getSTORES() {
        return STORES;
    }

    public List<PAYMENT_GATEWAY> getPAYMENT_GATEWAY() {
        return PAYMENT_GATEWAY;
    }
}
