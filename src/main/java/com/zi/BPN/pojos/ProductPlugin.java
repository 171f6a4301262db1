package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * The answer value of a product item.
 */
public class ProductPlugin implements Serializable {

    private PRODUCT_DATA PRODUCT_DATA;

    public void setPRODUCT_DATA(PRODUCT_DATA PRODUCT_DATA) {
        this.PRODUCT_DATA = PRODUCT_DATA;
    }
}
