package com.ZI.BPN;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.LocationTracker;
import com.ZI.BPN.utils.LocationTrackingUtils;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;
import com.zi.vedaayurgram.fragments.ReportFragment;

import java.util.List;

/**
 * The main screen: the header of the session's tab over the report form of its chosen category
 * (a FormHostActivity). With location allowed it keeps CurrentLocation fed, and it starts the
 * location tracking when tracking is enabled.
 */
public class MainActivity extends FormHostActivity {

    private static final int REQUEST_LOCATION = 1;

    /** The process's one tracking listener, however often the main screen is opened. */
    private static final LocationTrackingUtils TRACKING = new LocationTrackingUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<Tab> tabs = SessionPrefs.getTabs(this);
        if (!tabs.isEmpty()) {
            showTab(tabs.get(0));
            if (savedInstanceState == null && tabs.get(0).getCATEGORIES() != null
                    && !tabs.get(0).getCATEGORIES().isEmpty()) {
                showCategory(tabs.get(0), chosenCategory(tabs.get(0).getCATEGORIES()));
            }
        }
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

    /** The category stored as chosen (preference category_id), else the first. */
    private CATEGORY chosenCategory(List<CATEGORY> categories) {
        String chosen = PreferenceManager.getDefaultSharedPreferences(this).getString("category_id", null);
        for (CATEGORY category : categories) {
            if (category.getC_ID().equals(chosen)) {
                return category;
            }
        }
        return categories.get(0);
    }

    /** Shows the category's report form, with the category's ids where the form reads them. */
    private void showCategory(Tab tab, CATEGORY category) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("category_id", category.getC_ID())
                .putString("form_id", category.getC_FORM_ID())
                .putString("category_name", category.getC_NAME())
                .commit();
        ReportFragment form = new ReportFragment();
        form.setCategory(category);
        form.setTab(tab);
        form.setUserCredentials(tab.getTAB_BG_COLOR(), tab.getTAB_TEXT_COLOR());
        getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, form).commit();
    }
}
