package com.zi.vedaayurgram.fragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

/**
 * Chooses the asset of a form's ASSETS field: headed by the module it is opened for (extra
 * "MODULE_TYPE", the category's code).
 */
public class AddAssetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.screen_title)).setText(getIntent().getStringExtra("MODULE_TYPE"));
    }
}
