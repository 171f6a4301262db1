package com.ZI.BPN;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

import java.util.ArrayList;

/**
 * The tabular view of a form item: lists the rows saved for it under the column headers the form
 * sends in the extra "bundle" (data_header as "name:id", data_tabular_list, data_column_count).
 * Add ends the screen with operation 300 (the form opens the row's page to fill it), Done with
 * operation 400 and COUNT, the number of rows; both in the result's extra "bundle".
 */
public class TabularActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table_screen);
        Bundle table = getIntent().getBundleExtra("bundle");
        ((TextView) findViewById(R.id.screen_text)).setText(tableText(table));
        int rows = ((ArrayList<?>) table.getSerializable("data_tabular_list")).size();
        findViewById(R.id.table_add).setOnClickListener(v -> finishWith(addRow()));
        findViewById(R.id.table_done).setOnClickListener(v -> {
            Bundle done = operation(doneOperation());
            done.putInt("COUNT", rows);
            finishWith(done);
        });
    }

    /** What Add returns: operation 300. */
    Bundle addRow() {
        return operation(300);
    }

    /** The operation Done returns. */
    int doneOperation() {
        return 400;
    }

    static Bundle operation(int operation) {
        Bundle bundle = new Bundle();
        bundle.putInt("operation", operation);
        return bundle;
    }

    private void finishWith(Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtra("bundle", bundle));
        finish();
    }

    /** The column names (each header without its ":id"), then one line for each row, the cells separated by " | ". */
    @SuppressWarnings("unchecked")
    static String tableText(Bundle bundle) {
        ArrayList<String> names = new ArrayList<>();
        for (String header : bundle.getStringArrayList("data_header")) {
            names.add(header.contains(":") ? header.substring(0, header.lastIndexOf(':')) : header);
        }
        StringBuilder text = new StringBuilder(TextUtils.join(" | ", names));
        for (ArrayList<String> row : (ArrayList<ArrayList<String>>) bundle.getSerializable("data_tabular_list")) {
            text.append('\n').append(TextUtils.join(" | ", row));
        }
        return text.toString();
    }
}
