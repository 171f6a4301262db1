package com.zi.vedaayurgram.fragments;

import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.utils.SessionPrefs;

import java.util.List;

/**
 * Chooses the product of a form's PRODUCTS field among the session's products of the module it is opened
 * for; the product goes back as "PRODUCT_DATA".
 */
public class AddProductActivity extends ModulePickActivity<PRODUCT_DATA> {

    @Override
    List<PRODUCT_DATA> entries() {
        return SessionPrefs.getProducts(this);
    }

    @Override
    String module(PRODUCT_DATA product) {
        return product.getMODULE_TYPE();
    }

    @Override
    String name(PRODUCT_DATA product) {
        return product.getPRODUCT_NAME();
    }

    @Override
    String resultExtra() {
        return "PRODUCT_DATA";
    }
}
