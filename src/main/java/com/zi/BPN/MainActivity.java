package com.ZI.BPN;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import java.util.List;

/**
 * The main screen: the header of the session's tab over its content.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<Tab> tabs = SessionPrefs.getTabs(this);
        if (!tabs.isEmpty()) {
            showTab(tabs.get(0));
        }
    }

    private void showTab(Tab tab) {
        TextView title = findViewById(R.id.home_frag_title);
        title.setText(tab.getTAB_NAME());
        if (tab.getTAB_BG_COLOR() != null) {
            findViewById(R.id.header_layout).setBackgroundColor(Color.parseColor(tab.getTAB_BG_COLOR()));
        }
        if (tab.getTAB_TEXT_COLOR() != null) {
            title.setTextColor(Color.parseColor(tab.getTAB_TEXT_COLOR()));
        }
    }
}
