package com.ZI.BPN;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

/**
 * The time sheet of a calendar item: shows the column headers and rows the form sends in the
 * extra "bundle".
 */
public class TimeSheetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.screen_text)).setText(TabularActivity.tableText(getIntent().getBundleExtra("bundle")));
    }
}
