package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * The answer value of an asset item.
 */
public class AssetPlugin implements Serializable {

    private ASSET_DATA ASSET_DATA;

    public void setASSET_DATA(ASSET_DATA ASSET_DATA) {
        this.ASSET_DATA = ASSET_DATA;
    }
}
