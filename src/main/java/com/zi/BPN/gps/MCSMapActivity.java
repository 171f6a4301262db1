package com.ZI.BPN.gps;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

/**
 * The map screen of a location field: shows the address the form sends (extra "address", set
 * when the field already holds a pick).
 */
public class MCSMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.screen_text)).setText(getIntent().getStringExtra("address"));
    }
}
