package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * A product picked on the product screen.
 */
public class PRODUCT_DATA implements Serializable {

    private String PRODUCT_NAME;

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }
}
