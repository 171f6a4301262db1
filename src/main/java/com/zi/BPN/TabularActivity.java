package com.ZI.BPN;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

import java.util.ArrayList;

/**
 * The tabular view of a form item: shows the column headers and rows the form sends in the
 * extra "bundle" (data_header, data_tabular_list).
 */
public class TabularActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.screen_text)).setText(tableText(getIntent().getBundleExtra("bundle")));
    }

    /** One line of headers, then one line for each row, the cells separated by " | ". */
    @SuppressWarnings("unchecked")
    static String tableText(Bundle bundle) {
        StringBuilder text = new StringBuilder(TextUtils.join(" | ", bundle.getStringArrayList("data_header")));
        for (ArrayList<String> row : (ArrayList<ArrayList<String>>) bundle.getSerializable("data_tabular_list")) {
            text.append('\n').append(TextUtils.join(" | ", row));
        }
        return text.toString();
    }
}
