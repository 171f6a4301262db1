/*
 * Drives category 121, where a calendar field opens TimeSheetActivity and each row is entered on
 * the form's page 1. addRow() picks a day and taps Add, and save() stores the row and returns the
 * form's new start of the sheet. The test checks that Back discards a row, that Done counts the
 * rows, and that Submit sends them with their dates in the report stored by the stub.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;

import com.ZI.BPN.TimeSheetActivity;
import com.google.gson.JsonArray;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stub's category 121: a calendar field whose time-sheet rows are entered on a page of their own. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetFormTest extends FormScreenTestBase {

    @Override
    protected String categoryId() {
        return "121";
    }

    /** Picks a day on the time sheet and taps Add: the form shows the entry page. */
    private void addRow(Intent sheet, int day) {
        TimeSheetActivity screen = open(TimeSheetActivity.class, sheet);
        ((DatePicker) screen.findViewById(R.id.table_date)).updateDate(2024, 2, day);
        screen.findViewById(R.id.table_add).performClick();
        assertEquals(String.format("%02d/03/2024", day), shadowOf(screen).getResultIntent().getBundleExtra("bundle").getString("selected_date"));
        back(sheet, screen);
        assertEquals(1, pager.getCurrentItem());
    }

    private Intent save(String type, String hours) {
        field("Entry", "Type").setText(type);
        field("Entry", "Hours").setText(hours);
        tap("Entry", "Save");
        return started(TimeSheetActivity.class);
    }

    @Test
    public void rowsSavedInATimeSheetComeBackInItsListAndSubmitSendsThem() throws Exception {
        field("Week", "Timesheet").performClick();
        Intent sheet = started(TimeSheetActivity.class);
        addRow(sheet, 4);
        sheet = save("Clinic", "6");
        addRow(sheet, 5);
        // Back on the entry page drops the row being entered, so the sheet still shows only the
        // Clinic row.
        tap("Entry", "Back");
        sheet = started(TimeSheetActivity.class);
        assertEquals("Type | Hours\nClinic | 6", table(open(TimeSheetActivity.class, sheet)));
        addRow(sheet, 5);
        sheet = save("Home visits", "2");
        TimeSheetActivity screen = open(TimeSheetActivity.class, sheet);
        assertEquals("Type | Hours\nClinic | 6\nHome visits | 2", table(screen));

        screen.findViewById(R.id.table_done).performClick();
        back(sheet, screen);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(" 2 item(s) selected.", field("Week", "Timesheet").getText().toString());

        tap("Week", "Submit");
        // Submit is asynchronous, so the test polls until the stub keeps a report. Its first
        // answer's value holds one entry per row, each with the date picked for it.
        waitFor(() -> !stub.stored("report").isEmpty());
        JsonArray rows = stub.stored("report").get(0).getAsJsonObject("P_REPORT_DATA").getAsJsonArray("REPORT_DATA")
                .get(0).getAsJsonObject().getAsJsonObject("ANSWER").getAsJsonArray("value");
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).toString().contains("\"Home visits\"") && rows.get(1).toString().contains("\"05/03/2024\""));
    }
}
