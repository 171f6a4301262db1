package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * An asset picked on the asset screen.
 */
public class ASSET_DATA implements Serializable {

    private String ASSET_NAME;

    public String getASSET_NAME() {
        return ASSET_NAME;
    }
}
