/*
 * Keeps draft product orders in one serializable map from order key to PRODUCT_ORDER; the map is
 * null until setListOfProducts.
 */
package com.ZI.BPN.mobileWorker.pojos;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Product orders kept as a draft, by order key.
 */
public class ProductsDrafts implements Serializable {

    private HashMap<String, PRODUCT_ORDER> listOfProducts;

    public HashMap<String, PRODUCT_ORDER> getListOfProducts() {
        return listOfProducts;
    }

    public void setListOfProducts(HashMap<String, PRODUCT_ORDER> listOfProducts) {
        this.listOfProducts = listOfProducts;
    }
}
