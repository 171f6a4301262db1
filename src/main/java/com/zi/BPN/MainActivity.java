package com.ZI.BPN;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.mobileWorker.TaskCreateActivity;
import com.ZI.BPN.myreports.MyAppointmentDetails;
import com.ZI.BPN.pojos.BUTTON;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.DraftReportData;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.LocationTracker;
import com.ZI.BPN.utils.LocationTrackingUtils;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.WebServiceClient;
import com.zi.VedaAyurgram.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen, the home of the session's first tab: its header over a list of its categories,
 * the saved drafts and the user's bookings; a tap on a category or draft shows its report form (a
 * FormHostActivity), on a booking its details. It asks the server for the bookings when it opens.
 * With location allowed it keeps CurrentLocation fed, and it starts the location tracking when
 * tracking is enabled.
 */
public class MainActivity extends FormHostActivity {

    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_TASK = 2;

    /** The process's one tracking listener, however often the main screen is opened. */
    private static final LocationTrackingUtils TRACKING = new LocationTrackingUtils();

    private Tab tab;
    /** What a tap on each row of the list does. */
    private final List<Runnable> taps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<Tab> tabs = SessionPrefs.getTabs(this);
        if (!tabs.isEmpty()) {
            tab = tabs.get(0);
            showTab(tab);
        }
        ((ListView) findViewById(R.id.home_list)).setOnItemClickListener(
                (parent, view, position, id) -> taps.get(position).run());
        getSupportFragmentManager().addOnBackStackChangedListener(this::showList);
        showList();
        new BookingsTask().execute();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocationTracking();
        } else if (LocationTrackingUtils.isLocationTrackingEnabled(this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    /**
     * Runs the NETWORK tracker, which keeps CurrentLocation fed, and adds the process's one tracking
     * listener to it when tracking is enabled.
     */
    private void startLocationTracking() {
        LocationTracker tracker = LocationTracker.getInstance(this, LocationTracker.TrackerType.NETWORK, 0L);
        if (!tracker.isRunning()) {
            tracker.refresh();
        }
        if (LocationTrackingUtils.isLocationTrackingEnabled(this)) {
            TRACKING.startTracking(LocationTracker.TrackerType.NETWORK);
        }
    }

    /**
     * Any location grant (this screen's request or the form's) starts the tracker before the form
     * hears of it, so that the form finds CurrentLocation set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationTracking();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    /**
     * The list shows while no form is open over it: the tab's categories, each opening its form
     * when tapped, then the saved drafts not yet submitted, by category name and the time saved,
     * each opening its category's form with the draft, then the stored bookings.
     */
    private void showList() {
        ListView list = findViewById(R.id.home_list);
        list.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
        List<String> rows = new ArrayList<>();
        taps.clear();
        if (tab != null && tab.getCATEGORIES() != null) {
            for (CATEGORY category : tab.getCATEGORIES()) {
                rows.add(category.getC_NAME());
                taps.add(() -> showCategory(category, -1));
            }
            DraftReportData drafts = drafts(this);
            for (int i = 0; drafts != null && i < drafts.getListofreports().size(); i++) {
                HashMap<String, String> draft = drafts.getListofreports().get(i);
                for (CATEGORY category : tab.getCATEGORIES()) {
                    if (category.getC_ID().equals(draft.get("draft_report_category_id"))
                            && !"true".equals(draft.get("draft_report_is_submitted"))) {
                        int index = i;
                        rows.add(draft.get("draft_report_category_name") + " " + draft.get("draft_report_created_on"));
                        taps.add(() -> showCategory(category, index));
                    }
                }
            }
        }
        addBookingRows(rows);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Adds a row for each stored booking (facility, booking reference and start time); a tap opens
     * its details in MyAppointmentDetails.
     */
    private void addBookingRows(List<String> rows) {
        try (Cursor booking = DatabaseHelper.getInstance(this).getDatabase()
                .query(DatabaseHelper.TABLE_APPOINTMENTS, null, null, null, null, null, null)) {
            while (booking.moveToNext()) {
                String bookingId = booking.getString(booking.getColumnIndexOrThrow("booking_id"));
                String start = booking.getString(booking.getColumnIndexOrThrow("start_datetime"));
                rows.add(booking.getString(booking.getColumnIndexOrThrow("facility_name")) + ", "
                        + booking.getString(booking.getColumnIndexOrThrow("booking_ref_no")) + "\n"
                        + SessionPrefs.formatDate(start) + " @ " + SessionPrefs.formatTime(start));
                taps.add(() -> startActivity(new Intent(this, MyAppointmentDetails.class)
                        .putExtra("BOOKING_ID", bookingId).putExtra("TAB", tab)));
            }
        }
    }

    /**
     * Asks the server for the user's bookings and stores them in place of those stored before (an
     * unreachable server leaves those), then shows the list again.
     */
    class BookingsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject request = new JSONObject();
                request.put("P_WS_NAME", "iGetBookings");
                request.put("P_ACCESS_KEY", SessionPrefs.getAccessKey(MainActivity.this));
                request.put("P_USER_ID", SessionPrefs.getUserId(MainActivity.this));
                JSONObject reply = new WebServiceClient(MainActivity.this)
                        .callWebService(SessionPrefs.encodeRequest(MainActivity.this, request.toString()));
                if (reply != null && reply.optInt("P_RESULT") == 1) {
                    DatabaseHelper.getInstance(MainActivity.this).replaceBookings(reply);
                }
            } catch (Exception e) {
                AppLogger.log(MainActivity.class, "Bookings not stored: " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showList();
        }
    }

    /**
     * Shows the category's report form, with the stored draft at draftIndex (-1 for none), over the
     * list, on the back stack; a task form (one with an iSubmitTaskForm button) in its own screen,
     * which its save ends with RESULT_OK.
     */
    private void showCategory(CATEGORY category, int draftIndex) {
        for (PAGE page : category.getPAGES()) {
            for (BUTTON button : page.getBUTTONS()) {
                if ("iSubmitTaskForm".equalsIgnoreCase(button.getB_ACTION_CODE())) {
                    startActivityForResult(new Intent(this, TaskCreateActivity.class)
                            .putExtra("category_id", category.getC_ID())
                            .putExtra("draft_report_index", draftIndex), REQUEST_TASK);
                    return;
                }
            }
        }
        showForm(R.id.realtabcontent, category.getC_ID(), draftIndex).addToBackStack(null).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TASK) {
            showList();
        }
    }
}
