package com.ZI.BPN.gps;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.ZIApplication;
import com.google.android.gms.maps.model.LatLng;
import com.zi.VedaAyurgram.R;

import java.util.Locale;

/**
 * The map screen of a location field, standing in for a map (no map renderer is served here): a
 * plain screen that shows the form's address (extra "address") and the fix it starts from, the
 * one the form sends (extra USER_SELECTED_VALUE) or else the device's last known location. OK
 * returns RESULT_OK with "location" (latitude, longitude) and "address"; without an address it is
 * the session's NO_LOCATION_AVAILABLE text, which the form shows as its current-location message.
 * With no fix at all OK stays off.
 */
public class MCSMapActivity extends AppCompatActivity implements View.OnClickListener {

    private LatLng fix;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        fix = (LatLng) getIntent().getSerializableExtra("USER_SELECTED_VALUE");
        if (fix == null) {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && fix == null) {
                    fix = new LatLng(last.getLatitude(), last.getLongitude());
                }
            }
        }
        address = getIntent().getStringExtra("address");
        String text = address != null ? address + "\n" : "";
        if (address == null) {
            address = ZIApplication.messages.getNO_LOCATION_AVAILABLE();
        }
        text += fix != null ? String.format(Locale.ROOT, "%.5f, %.5f", fix.latitude, fix.longitude)
                : ZIApplication.messages.getNO_LOCATION_AVAILABLE();
        ((TextView) findViewById(R.id.screen_text)).setText(text);
        findViewById(R.id.use_location).setEnabled(fix != null);
        findViewById(R.id.use_location).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        setResult(RESULT_OK, new Intent().putExtra("location", new double[]{fix.latitude, fix.longitude})
                .putExtra("address", address));
        finish();
    }
}
