package com.ZI.BPN;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.LocationTracker;
import com.ZI.BPN.utils.LocationTrackingUtils;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import java.util.List;

/**
 * The main screen: the header of the session's tab over its content. It starts the location
 * tracking when tracking is enabled.
 */
public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<Tab> tabs = SessionPrefs.getTabs(this);
        if (!tabs.isEmpty()) {
            showTab(tabs.get(0));
        }
        if (LocationTrackingUtils.isLocationTrackingEnabled(this)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                startLocationTracking();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            }
        }
    }

    private void startLocationTracking() {
        new LocationTrackingUtils().startTracking(LocationTracker.TrackerType.NETWORK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationTracking();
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
