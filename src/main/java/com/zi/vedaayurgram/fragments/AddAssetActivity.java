package com.zi.vedaayurgram.fragments;

import com.ZI.BPN.pojos.ASSET_DATA;
import com.ZI.BPN.utils.SessionPrefs;

import java.util.List;

/**
 * Chooses the asset of a form's ASSETS field among the session's assets of the module it is opened
 * for; the asset goes back as "ASSET_DATA".
 */
public class AddAssetActivity extends ModulePickActivity<ASSET_DATA> {

    @Override
    List<ASSET_DATA> entries() {
        return SessionPrefs.getAssets(this);
    }

    @Override
    String module(ASSET_DATA asset) {
        return asset.getMODULE_TYPE();
    }

    @Override
    String name(ASSET_DATA asset) {
        return asset.getASSET_NAME();
    }

    @Override
    String resultExtra() {
        return "ASSET_DATA";
    }
}
