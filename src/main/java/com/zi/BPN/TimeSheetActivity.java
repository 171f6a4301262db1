package com.ZI.BPN;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.zi.VedaAyurgram.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The time sheet of a calendar item: like the tabular view, it lists the rows saved for it (extra
 * "bundle"), and a date picker chooses the day of the next row. Add ends the screen with
 * operation 500 and "selected_date" (dd/MM/yyyy), Done with operation 600 and COUNT.
 */
public class TimeSheetActivity extends TabularActivity {

    private DatePicker date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date = findViewById(R.id.table_date);
        date.setVisibility(View.VISIBLE);
    }

    @Override
    Bundle addRow() {
        Calendar day = Calendar.getInstance();
        day.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
        Bundle bundle = operation(500);
        bundle.putString("selected_date", new SimpleDateFormat(CustomDateTimeField.DATE_FORMAT, Locale.ENGLISH).format(day.getTime()));
        return bundle;
    }

    @Override
    int doneOperation() {
        return 600;
    }
}
