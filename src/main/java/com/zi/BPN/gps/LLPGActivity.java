/*
 * Lets the user pick an address by typing into an autocomplete field whose dropdown AddressAdapter
 * fills, started in the council mode read from the intent. Picking a row copies that ADDRESS into
 * a LOCATION_DATA. The screen then returns the LOCATION_DATA, the coordinates and the full address
 * to the caller in one result intent and closes.
 */
package com.ZI.BPN.gps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.pojos.ADDRESS;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.utils.AddressAdapter;
import com.zi.VedaAyurgram.R;

import java.util.ArrayList;

/**
 * The address screen: a search field whose rows come from the server's address data
 * (AddressAdapter). Choosing a row returns RESULT_OK with "location" (latitude, longitude),
 * "address" (the full address) and "custome_address" (LOCATION_DATA). Extra SHOW_COUNCIL_LOC
 * "1" limits the search to the user's council.
 */
public class LLPGActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llpg);
        String showCouncilLoc = getIntent().getStringExtra("SHOW_COUNCIL_LOC");
        // A missing extra gives mode 0; otherwise the text is parsed as an integer, so "1" gives 1
        // and a non-numeric value throws NumberFormatException.
        int councilMode = showCouncilLoc != null ? Integer.parseInt(showCouncilLoc) : 0;
        // The adapter starts with an empty list; the field shows no rows until the adapter
        // supplies them.
        adapter = new AddressAdapter(this, new ArrayList<ADDRESS>(), councilMode);
        AutoCompleteTextView searchField = findViewById(R.id.address_search);
        searchField.setAdapter(adapter);
        searchField.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts within the dropdown's current rows, so the adapter resolves it to the
        // ADDRESS shown at that place.
        ADDRESS address = adapter.getItem(position);
        LOCATION_DATA location = new LOCATION_DATA();
        // Concatenating with "" turns the coordinate into text, so 51.5 becomes "51.5".
        location.setINCIDENT_LATITUDE(address.getLATITUDE() + "");
        location.setINCIDENT_LONGITUDE(address.getLONGITUDE() + "");
        location.setLOCATION(address.getFULLADDRESS());
        location.setREPORT_ADDRESS1(address.getADDRESS1());
        location.setREPORT_TOWN(address.getTOWN());
        location.setREPORT_PINCODE(address.getPOSTCODE());
        location.setREPORT_UPRN(address.getUPRN());
        location.setREPORT_USRN(address.getUSRN());
        Intent result = new Intent();
        result.putExtra("location", new double[]{address.getLATITUDE(), address.getLONGITUDE()});
        result.putExtra("address", address.getFULLADDRESS());
        result.putExtra("custome_address", location);
        setResult(RESULT_OK, result);
        finish();
    }
}
