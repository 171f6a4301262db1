package com.ZI.BPN.WasteManagement;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.tabs.Tab;
import com.zi.VedaAyurgram.R;

/**
 * The waste tasks' home: headed by the name of the tab it is opened from (extra "TAB").
 */
public class WasteHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        Tab tab = (Tab) getIntent().getSerializableExtra("TAB");
        ((TextView) findViewById(R.id.screen_title)).setText(tab.getTAB_NAME());
    }
}
