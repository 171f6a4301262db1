package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * An asset of the session's data (ASSETS): its id, name and the module (category code) it
 * belongs to.
 */
public class ASSET_DATA implements Serializable {

    private String ASSET_ID;
    private String ASSET_NAME;
    private String MODULE_TYPE;

    public String getASSET_ID() {
        return ASSET_ID;
    }

    public String getASSET_NAME() {
        return ASSET_NAME;
    }

    public String getMODULE_TYPE() {
        return MODULE_TYPE;
    }
}
