package com.ZI.BPN.mobileWorker;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

/**
 * The product search of a PRODUCT_SEARCH field: headed by the field's name (extra "HEADER").
 */
public class ProductSearchFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.screen_title)).setText(getIntent().getStringExtra("HEADER"));
    }
}
