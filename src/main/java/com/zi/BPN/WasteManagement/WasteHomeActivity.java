package com.ZI.BPN.WasteManagement;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.database.TaskDao;
import com.ZI.BPN.tabs.Tab;
import com.zi.VedaAyurgram.R;

/**
 * The waste tasks' home: headed by the name of the tab it is opened from (extra "TAB"), it lists
 * the tasks of the waste tasks table in route order, one line each.
 */
public class WasteHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        Tab tab = (Tab) getIntent().getSerializableExtra("TAB");
        ((TextView) findViewById(R.id.screen_title)).setText(tab.getTAB_NAME());
        StringBuilder tasks = new StringBuilder();
        try (Cursor cursor = new TaskDao().getAll(DatabaseHelper.getInstance(this).getDatabase())) {
            while (cursor.moveToNext()) {
                tasks.append(cursor.getString(cursor.getColumnIndexOrThrow("route_sequence"))).append(". ")
                        .append(cursor.getString(cursor.getColumnIndexOrThrow("subject"))).append(" - ")
                        .append(cursor.getString(cursor.getColumnIndexOrThrow("address"))).append(" (")
                        .append(cursor.getString(cursor.getColumnIndexOrThrow("status_name"))).append(")\n");
            }
        }
        ((TextView) findViewById(R.id.screen_text)).setText(tasks.toString().trim());
    }
}
