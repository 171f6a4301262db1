package com.zi.vedaayurgram.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.pojos.ASSET_DATA;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the asset of a form's ASSETS field: lists the session's assets of the module it is
 * opened for (extra "MODULE_TYPE", the category's code). Choosing one ends the screen with
 * RESULT_OK and the asset as "ASSET_DATA".
 */
public class AddAssetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_screen);
        String module = getIntent().getStringExtra("MODULE_TYPE");
        ((TextView) findViewById(R.id.screen_title)).setText(module);
        findViewById(R.id.pick_search).setVisibility(View.GONE);
        List<ASSET_DATA> assets = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ASSET_DATA asset : SessionPrefs.getAssets(this)) {
            if (asset.getMODULE_TYPE().equals(module)) {
                assets.add(asset);
                names.add(asset.getASSET_NAME());
            }
        }
        ListView list = findViewById(R.id.pick_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("ASSET_DATA", assets.get(position)));
            finish();
        });
    }
}
