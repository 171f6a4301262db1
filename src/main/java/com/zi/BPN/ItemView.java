package com.ZI.BPN;

import com.ZI.BPN.pojos.ITEM;

/**
 * A form field built from one ITEM: it answers the item's id, name, code and required flag.
 */
public interface ItemView {

    ITEM getItem();

    default String getI_ID() {
        return getItem().getI_ID();
    }

    default String getI_NAME() {
        return getItem().getI_NAME();
    }

    default String getI_CODE() {
        return getItem().getI_CODE();
    }

    default String getI_IS_REQUIRED() {
        return getItem().getI_IS_REQUIRED();
    }
}
