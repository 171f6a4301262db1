package com.zi.vedaayurgram.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.pojos.I_FACILITIES;
import com.ZI.BPN.pojos.SLOT;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot screen of a booking field: lists the slots of the facility the form sends (extra
 * "FACILITY") and returns the chosen one as DATE, TIME, SLOT_ID and AMOUNT.
 */
public class FacilitySlotActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private List<SLOT> slots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slot_screen);
        I_FACILITIES facility = (I_FACILITIES) getIntent().getSerializableExtra("FACILITY");
        slots = facility.getSLOTS();
        List<String> rows = new ArrayList<>();
        for (SLOT slot : slots) {
            rows.add(slot.getDATE() + "  " + slot.getTIME() + "  " + SessionPrefs.formatAmount(slot.getAMOUNT()));
        }
        ((TextView) findViewById(R.id.screen_title)).setText(facility.getFACILITY());
        ListView list = findViewById(R.id.slot_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SLOT slot = slots.get(position);
        setResult(RESULT_OK, new Intent().putExtra("DATE", slot.getDATE()).putExtra("TIME", slot.getTIME())
                .putExtra("SLOT_ID", slot.getSLOT_ID()).putExtra("AMOUNT", slot.getAMOUNT()));
        finish();
    }
}
