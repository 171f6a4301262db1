/*
 * Fills in category 100's "Site" page through every kind of input it offers, taps Submit, then
 * reads each answer back from the first report the stub stored. The inputs are a map screen for
 * the location, an address search screen, list dialogs, a spinner, a text field, a multi-choice
 * dialog confirmed with its button, and a slot screen. Screens the form starts for a result are
 * matched with started, built with open and answered with back, in that order, before the next
 * field is touched. answer finds a question by its name in the stored REPORT_DATA, and location
 * reads a member of that answer's LOCATION_DATA.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.gps.LLPGActivity;
import com.ZI.BPN.gps.MCSMapActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The stub's "Site visit" (category 100) filled through its screens and submitted. */
@RunWith(RobolectricTestRunner.class)
public class SiteVisitTest extends FormScreenTestBase {

    /**
     * Makes FormTestBase.openForm tap the row of category 100.
     */
    @Override
    protected String categoryId() {
        return "100";
    }

    /** Taps the field with the given name and then the given row of the list its dialog shows. */
    private void choose(String name, int row) throws InterruptedException {
        // The previous dialog is kept, so the wait ends only once a new AlertDialog has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        field("Site", name).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The first ListView in the dialog's window holds its rows.
        ListView list = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        // The row is passed as both the position and the id.
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer the stub holds for the question of that name. */
    private JsonObject answer(String name) {
        // Throws NullPointerException if nothing has been stored yet, because get(0) on an empty
        // list fails first; a name not found gives the AssertionError below.
        for (JsonElement entry : stub.stored("report").get(0).getAsJsonObject("P_REPORT_DATA").getAsJsonArray("REPORT_DATA")) {
            if (name.equals(entry.getAsJsonObject().getAsJsonObject("QUESTION").get("VALUE").getAsString())) {
                return entry.getAsJsonObject().getAsJsonObject("ANSWER");
            }
        }
        throw new AssertionError("no answer " + name);
    }

    private String location(String name, String member) {
        return answer(name).getAsJsonObject("value").getAsJsonObject("LOCATION_DATA").get(member).getAsString();
    }

    @Test
    public void eachAnswerReachesTheStubWithTheLookupsIdAndTheChosenAddress() throws Exception {
        // The granted permission and the last GPS fix of 51.15, 0.87 are what the map's
        // use-location button reports, and the answer's INCIDENT_LATITUDE is checked against
        // "51.15".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(51.15);
        last.setLongitude(0.87);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        field("Site", "Site location").performClick();
        Intent request = started(MCSMapActivity.class);
        MCSMapActivity map = open(MCSMapActivity.class, request);
        map.findViewById(R.id.use_location).performClick();
        back(request, map);

        CurrentLocation.latitude = 51.14;
        CurrentLocation.longitude = 0.87;
        field("Site", "Property address").performClick();
        request = started(LLPGActivity.class);
        LLPGActivity addresses = open(LLPGActivity.class, request);
        AutoCompleteTextView search = addresses.findViewById(R.id.address_search);
        search.setText("22 high");
        // The search for "22 high" must narrow the suggestions to exactly one before position 0 is
        // picked.
        waitFor(() -> search.getAdapter().getCount() == 1);
        addresses.onItemClick(null, null, 0, 0);
        back(request, addresses);

        choose("Bin collection", 1);
        // The spinner's second entry is what the "Waste type" answer checks as ID 1031.
        views(page("Site"), CustomSpinner.class).get(0).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        field("Site", "Bin size").setText("240 l");
        choose("Materials", 2);
        // The Materials dialog is confirmed with its button1 after row 2 is chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        choose("Collection slot", 1);
        // Choosing row 1 of Collection slot starts the slot screen, whose first slot is then
        // picked.
        request = started(FacilitySlotActivity.class);
        FacilitySlotActivity slots = open(FacilitySlotActivity.class, request);
        ((ListView) slots.findViewById(R.id.slot_list)).performItemClick(null, 0, 0);
        back(request, slots);
        choose("Payment", 0);
        // Submit sends the report, and the wait ends once the stub holds it.
        tap("Site", "Submit");
        waitFor(() -> !stub.stored("report").isEmpty());

        assertEquals("51.15", location("Site location", "INCIDENT_LATITUDE"));
        assertEquals("22 High Street, Ashford, AB1 2CE", location("Property address", "LOCATION"));
        // The address screen's pick supplies both the address text and its UPRN.
        assertEquals("100010001022", location("Property address", "REPORT_UPRN"));
        assertEquals("{\"ID\":\"702\",\"value\":\"Recycling box, Fridays\"}", answer("Bin collection").toString());
        assertEquals("{\"ID\":\"1031\",\"value\":\"Garden\"}", answer("Waste type").toString());
        assertEquals("240 l", answer("Bin size").get("value").getAsString());
        assertEquals("{\"ID\":\"1073\",\"value\":\"Metal\"}", answer("Materials").toString());
        assertEquals("{\"ID\":\"821[][]\",\"value\":\"South depot @ 09:30\"}", answer("Collection slot").toString());
        assertEquals("UPI", answer("Payment").get("ID").getAsString());
    }
}
