/*
 * Tests the location, lookup, checkbox, booking and payment-gateway fields on the "Site" page of
 * category 100. Each field is found by its I_ID and tapped with the main looper idled. A field
 * that opens another screen is answered by building that screen, acting on it and handing its
 * result code and intent back to main through answer. Checks then read the field text, the form's
 * locationData and the private draftValues map. Dialog lists are driven by clicking rows of the
 * latest dialog.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.gps.LLPGActivity;
import com.ZI.BPN.gps.MCSMapActivity;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The location, lookup and choice fields of the stub's "Site visit" form. */
@RunWith(RobolectricTestRunner.class)
public class FieldChoicesTest extends FormTestBase {

    @Override
    protected String categoryId() {
        // The category the base class opens; the field ids below ("101", "102", "7", "107", "108",
        // "109") come from the stub's data for it.
        return "100";
    }

    private ReportFragment form() {
        return (ReportFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    private Map<String, String> draft() {
        // draftValues is a private field of the form read through reflection; it holds the draft
        // keys asserted below.
        return ReflectionHelpers.getField(form(), "draftValues");
    }

    private CustomEditText field(String id) {
        // Searches only the "Site" page and throws AssertionError if no field has the id.
        for (CustomEditText field : views(page("Site"), CustomEditText.class)) {
            if (field.getI_ID().equals(id)) {
                return field;
            }
        }
        throw new AssertionError("no field " + id);
    }

    private static void tap(View view) {
        // Idling after the click runs work the tap posted, such as opening a dialog.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the latest dialog's list. */
    private static void choose(int row) {
        // Uses the first ListView in the latest dialog's window; performItemClick with a null view
        // needs only the position and id.
        ListView list = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the screen's result to MainActivity as the request's answer. */
    private void answer(IntentForResult request, Activity screen) {
        // Passes the screen's own result code and result intent, as if the screen had returned to
        // main.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMapsFixFillsTheLocationAndAFilledFieldOffersEditAndChange() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A last known GPS fix of 51.15, 0.87; the map screen is expected to show it to five
        // decimals.
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(51.15);
        last.setLongitude(0.87);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        CustomEditText location = field("101");
        tap(location);

        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MCSMapActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(MCSMapActivity.class, request.intent).setup().get();
        assertEquals("51.15000, 0.87000", ((TextView) map.findViewById(R.id.screen_text)).getText().toString());
        map.findViewById(R.id.use_location).performClick();
        answer(request, map);

        // After "use location" the field shows a fixed label; the coordinates go to locationData
        // and the draft, with reverse geocoding marked "0".
        assertEquals("Current location selected", location.getText().toString());
        assertEquals("51.15", form().locationData.getINCIDENT_LATITUDE());
        assertEquals("0.87", draft().get("draft_report_long"));
        assertEquals("0", draft().get("draft_is_reversegeocoding_done"));

        // Tapping a filled field reopens the picker dialog with the gallery button relabelled
        // "Change location" and the video option hidden; change starts the map screen again.
        tap(location);
        Dialog options = ShadowDialog.getLatestDialog();
        Button change = options.findViewById(R.id.alertPickFromGallery);
        assertEquals("Change location", change.getText().toString());
        assertEquals(View.GONE, options.findViewById(R.id.alertpickvideo).getVisibility());
        tap(change);
        assertEquals(MCSMapActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theAddressScreensPickFillsTheLocationAndTheWasteLookupAnswersForItsUprn() throws Exception {
        // No address yet: the lookup asks nothing.
        tap(field("7"));
        // The lookup sends no dynamicAnswers request while no address is set.
        assertTrue(stub.stored("dynamicAnswers").isEmpty());

        // A fresh start (no position known yet) on a device with a fix: location is allowed when
        // the main screen asks, and the address field's tap opens the address screen.
        CurrentLocation.latitude = null;
        // Both coordinates are cleared so the position must come from this start's permission
        // grant and fix.
        CurrentLocation.longitude = null;
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.14);
        fix.setLongitude(0.87);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).grantPermissions(location);
        // Simulates the system answering permission request 1 with both location permissions
        // granted.
        main.onRequestPermissionsResult(1, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        CustomEditText address = field("102");
        tap(address);

        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LLPGActivity.class.getName(), request.intent.getComponent().getClassName());
        LLPGActivity screen = Robolectric.buildActivity(LLPGActivity.class, request.intent).setup().get();
        AutoCompleteTextView search = screen.findViewById(R.id.address_search);
        search.setText("22 high");
        // The address search completes asynchronously; the test waits until "22 high" gives
        // exactly one suggestion.
        waitFor(() -> search.getAdapter().getCount() == 1);
        // Picking suggestion 0 sets the screen's result, which answer hands to main.
        screen.onItemClick(null, null, 0, 0);
        answer(request, screen);

        // The picked address fills the field, locationData's UPRN and the draft's UPRN and
        // latitude.
        assertEquals("22 High Street, Ashford, AB1 2CE", address.getText().toString());
        assertEquals("100010001022", form().locationData.getREPORT_UPRN());
        assertEquals("100010001022", draft().get("draft_report_uprn"));
        assertEquals("51.1465", draft().get("draft_report_lat"));

        // Item 7's one-character id: its request still carries the address's UPRN.
        CustomEditText bins = field("7");
        tap(bins);
        // The lookup answers asynchronously; its request carries the address's UPRN in
        // P_PARAMS_VALUE.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("100010001022", stub.stored("dynamicAnswers").get(0)
                .getAsJsonObject("P_PARAMS_VALUE").get("UPRN").getAsString());
        // Row 1 sets the field's text and its lookup answer id "702".
        choose(1);
        assertEquals("Recycling box, Fridays", bins.getText().toString());
        assertEquals("702", bins.getLOOKUP_ANSWER_ID());
    }

    @Test
    public void aDropDownChoiceShowsItsChildItemsAndAnotherChoiceReplacesThem() {
        // The first spinner on the page; its parent row is where child fields are added.
        CustomSpinner wasteType = views(page("Site"), CustomSpinner.class).get(0);
        View row = (View) wasteType.getParent();
        // Choice 1 adds two child fields; choice 2 then replaces them with one, so the earlier
        // children are removed.
        wasteType.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Bin size", "Bins wanted"), names(row));

        wasteType.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Items to collect"), names(row));
    }

    private static List<String> names(View row) {
        // Field names under the row in view order, so the assertions also check order.
        List<String> names = new ArrayList<>();
        for (CustomEditText field : views(row, CustomEditText.class)) {
            names.add(field.getI_NAME());
        }
        return names;
    }

    @Test
    public void checkboxBookingAndGatewayChoicesEndInTheFieldsValue() {
        CustomEditText materials = field("107");
        // Rows 0 and 2 are ticked and button1 confirms; the value joins them with a comma and no
        // space.
        tap(materials);
        choose(0);
        choose(2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        assertEquals("Paper,Metal", materials.getText().toString());

        CustomEditText slot = field("108");
        // Choosing the facility sets its name and starts FacilitySlotActivity for a result.
        tap(slot);
        choose(0);
        assertEquals("North depot", slot.getText().toString());
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity slots = Robolectric.buildActivity(FacilitySlotActivity.class, request.intent).setup().get();
        ListView list = slots.findViewById(R.id.slot_list);
        // Slot row 1 answers with " @ 14:00" appended to the name, facility id "812" and amount
        // "120.5".
        list.performItemClick(null, 1, 1);
        answer(request, slots);
        assertEquals("North depot @ 14:00", slot.getText().toString());
        assertEquals("812", slot.getFACILITY_ID());
        assertEquals("120.5", slot.getFACILITY_AMOUNT());

        // The category allows UPI and card, in that order, of the three gateways.
        CustomEditText payment = field("109");
        // Two of the three gateways are listed; row 1 gives "Card" with payment gateway id "CARD".
        tap(payment);
        ListView gateways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, gateways.getAdapter().getCount());
        choose(1);
        assertEquals("Card", payment.getText().toString());
        assertEquals("CARD", payment.getI_PG_ID());
    }
}
