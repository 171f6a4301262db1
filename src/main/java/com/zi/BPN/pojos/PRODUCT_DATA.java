package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * A product of the session's data (PRODUCTS): its id, name, the module (category code) it belongs
 * to, its price per unit of measure and its tax rate in percent.
 */
public class PRODUCT_DATA implements Serializable {

    private String PRODUCT_ID;
    private String PRODUCT_NAME;
    private String MODULE_TYPE;
    private double PRICE;
    private String UOM;
    private double TAX;

    public String getPRODUCT_ID() {
        return PRODUCT_ID;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public String getMODULE_TYPE() {
        return MODULE_TYPE;
    }

    public double getPRICE() {
        return PRICE;
    }

    public String getUOM() {
        return UOM;
    }

    public double getTAX() {
        return TAX;
    }
}
