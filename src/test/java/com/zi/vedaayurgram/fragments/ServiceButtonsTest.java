/*
 * Exercises the service buttons on the five pages of category 130. Each test fills a page's
 * fields, taps a button, then waits through waitFor for a sign of the stub's reply: a dialog
 * message, a started waste screen, a swapped-in fragment, a filled field or a request the stub
 * stored. It then checks that reply and, where the button also writes locally, the billing or task
 * table. open reaches a later page by tapping Skip on each earlier one in PAGES order. fillAndTap
 * types values into fields in view order, and message reads the latest dialog's text while that
 * dialog is showing.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.SettingsStore;
import com.ZI.BPN.WasteManagement.WasteHomeActivity;
import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.database.TaskDao;
import com.google.gson.JsonObject;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The form's service buttons (category 130 of the stub data) and what their answers do. */
@RunWith(RobolectricTestRunner.class)
public class ServiceButtonsTest extends FormTestBase {

    /**
     * Makes FormTestBase.openForm tap the row of category 130 instead of the default 5.
     */
    @Override
    protected String categoryId() {
        return "130";
    }

    /**
     * open walks this array from index 0, so it must list the form's pages in their order; a name
     * missing from it runs the loop past the end and throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] PAGES = {"Stock", "Weighbridge", "Collection", "Bin day", "Clinic"};

    /** Taps Skip (a LEFT branch to the next page) from the first page up to the named one and gives it. */
    private View open(String name) {
        // For example, open("Bin day") taps Skip on Stock, Weighbridge and Collection (i = 0, 1,
        // 2) and stops at i = 3; open("Stock") taps nothing.
        for (int i = 0; !PAGES[i].equals(name); i++) {
            fillAndTap(page(PAGES[i]), "Skip");
            // Lets each Skip click's posted work run before the next page's button is tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page(name);
    }

    /** Types the values into the page's fields, in order, and taps the named button. */
    private static void fillAndTap(View page, String button, String... values) {
        // Values go to fields in view-tree order; fewer values leave the later fields as they are,
        // and more values than fields throw IndexOutOfBoundsException.
        List<CustomEditText> fields = views(page, CustomEditText.class);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        // Every button with that text is clicked, and a name that matches none clicks nothing
        // without failing.
        for (FormButton formButton : views(page, FormButton.class)) {
            if (button.equals(formButton.getText().toString())) {
                formButton.performClick();
            }
        }
    }

    /** The message of the latest dialog while it shows, else "". */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog exists, when it is dismissed or when it has no message view,
        // so the method returns "" and waitForMessage's startsWith check stays false.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Returns the whole message once it begins with start, so the caller can assert the full text.
     */
    private String waitForMessage(String start) throws InterruptedException {
        waitFor(() -> message().startsWith(start));
        return message();
    }

    @Test
    public void addBillIsValidatedThenPricedByTheStubAndKeptInTheBillingTable() throws Exception {
        View stock = page("Stock");
        // Only the product is typed; the quantity field stays empty.
        fillAndTap(stock, "Add bill", "Triphala churna");
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog at all has appeared, so the empty quantity produced no reply.
        assertNull("an empty quantity sends nothing", ShadowDialog.getLatestDialog());

        fillAndTap(stock, "Add bill", "Triphala churna", "3");

        // Three units give the reply with bill id 1001, and that id then keys the billing row read
        // below.
        assertEquals("Bill 1001: 3 x Triphala churna = 360.00 INR", waitForMessage("Bill"));
        // Try-with-resources closes the cursor even if an assertion fails.
        try (Cursor bill = DatabaseHelper.getInstance(app).getDatabase().query("billing",
                new String[] {"product", "quantity", "charge"}, "billing_id = ?", new String[] {"1001"}, null, null, null)) {
            assertTrue(bill.moveToFirst());
            assertEquals("Triphala churna", bill.getString(0));
            assertEquals(3, bill.getInt(1));
            assertEquals("360.00", bill.getString(2));
        }
    }

    @Test
    public void offlineAddBillOffersRetry() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the form takes the offline path; the earlier network info is kept
        // so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fillAndTap(page("Stock"), "Add bill", "Ashwagandha tablets", "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please check your internet connection.", message());
        // The offline tap stored nothing under "bill".
        assertTrue(stub.stored("bill").isEmpty());

        // The network is restored before the dialog's positive (retry) button is clicked, so the
        // retry can reach the stub.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The retry brings back a full bill reply, again with id 1001.
        assertEquals("Bill 1001: 2 x Ashwagandha tablets = 501.00 INR", waitForMessage("Bill"));
    }

    @Test
    public void stockAndWeighingReachTheStubWhichAnswersWithItsMessage() throws Exception {
        fillAndTap(page("Stock"), "Add stock", "Ashwagandha tablets", "5");
        assertEquals("Stock of Ashwagandha tablets is now 17", waitForMessage("Stock"));

        fillAndTap(page("Weighbridge"), "Weigh", "KA01AB1234", "1200", "400");
        // The reply's net weight follows from the typed values: 1200 - 400 = 800 kg.
        assertEquals("Weighing 1 of KA01AB1234 stored: net 800 kg", waitForMessage("Weighing"));
    }

    @Test
    public void wasteTasksOfTheRoundReplaceTheTableAndAreListedAndARefusalKeepsThem() throws Exception {
        SQLiteDatabase db = DatabaseHelper.getInstance(app).getDatabase();
        ContentValues old = new ContentValues();
        old.put("task_id", "8000");
        // A task row with id 8000 is put in first; the count of 2 at the end shows the fetched
        // round replaced it rather than adding to it.
        db.insert(TaskDao.TABLE_NAME, null, old);

        View collection = open("Collection");
        // Clearing the queued starts leaves peekNextStartedActivity to see only the waste screen.
        shadowOf(main).clearNextStartedActivities(); // the form's storage permission request
        fillAndTap(collection, "Get tasks", "mon-a");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WasteHomeActivity.class.getName(), intent.getComponent().getClassName());
        WasteHomeActivity home = Robolectric.buildActivity(WasteHomeActivity.class, intent).setup().get();
        // The two tasks of round "mon-a" are numbered 1 and 2 on the screen.
        assertEquals("1. Collect black bin - 3 Mill Lane, Ashford, AB1 3GH (Open)\n"
                        + "2. Collect green bin - 1 High Street, Ashford, AB1 2CD (Open)",
                ((TextView) home.findViewById(R.id.screen_text)).getText().toString());

        // The stub refuses a session it did not issue: its reply holds no tasks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("P_ACCESS_KEY", "stale").commit();
        // The stale access key set just above makes this second fetch's reply hold no tasks.
        fillAndTap(collection, "Get tasks", "tue-b");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Two rows remain, the tasks of the first round, so the empty reply did not clear the
        // table.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, TaskDao.TABLE_NAME));
    }

    @Test
    public void binDaysOfTheAddressShowOrTheMessageWhenNone() throws Exception {
        View binDay = open("Bin day");
        fillAndTap(binDay, "Find", "High Street");
        // "High Street" yields the no-result message instead of a result screen.
        assertEquals("No bin days found for High Street", waitForMessage("No bin days"));

        // The lower-case search still leads to the Mill Lane address shown in the result below.
        fillAndTap(binDay, "Find", "mill lane");
        // The reply arrives when the tab's content fragment becomes a BinResultFragment.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof BinResultFragment);
        View result = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
        assertEquals("Dispensary", ((TextView) result.findViewById(R.id.screen_title)).getText().toString());
        assertEquals("Bin days for 3 Mill Lane, Ashford, AB1 3GH\n\nBlack bin (general waste): Monday 13 January 2025\n"
                        + "Put the bin out by 7am\n\nGreen bin (garden waste): Monday 20 January 2025\nEvery other week",
                ((TextView) result.findViewById(R.id.screen_text)).getText().toString());
    }

    @Test
    public void saveSendsThePageAsDynamicDataUpdatedByTheSessionsUser() throws Exception {
        fillAndTap(open("Clinic"), "Save", "+91 80 1111 2222");
        // Waits until the stub has stored at least one report, then reads the first.
        waitFor(() -> !stub.stored("report").isEmpty());
        JsonObject sent = stub.stored("report").get(0);
        assertEquals("submitDynamicData", sent.get("P_WS_NAME").getAsString());
        assertEquals("asha.rao", sent.get("P_UPDATED_BY").getAsString());
        // The quotes around the phone number make this match it as a whole JSON string value.
        assertTrue(sent.get("P_REPORT_DATA").toString().contains("\"+91 80 1111 2222\""));
    }

    @Test
    public void webServiceButtonShowsTheOutputUnderTheItemAndFillsTheNamedField() throws Exception {
        View clinic = open("Clinic");
        // The page's first field is taken before the tap so the wait can watch it fill.
        CustomEditText phone = views(clinic, CustomEditText.class).get(0);
        fillAndTap(clinic, "Clinic details");
        waitFor(() -> phone.getText().length() > 0);

        assertEquals("+91 80 2345 6789", phone.getText().toString());
        // The web-service request carried client id "7" in its P_INPUT object.
        assertEquals("7", stub.stored("webService").get(0).getAsJsonObject("P_INPUT").get("P_CLIENT_ID").getAsString());
        SettingsStore item = views(clinic, SettingsStore.class).get(0);
        assertEquals("Veda clinic, Ashford", item.getText().toString());
        // The WebView is looked up among the views under the item's parent, next to the item.
        WebView shown = views((View) item.getParent(), WebView.class).get(0);
        // The shadow keeps the data of the last loadDataWithBaseURL call, which holds the
        // service's HTML output.
        assertEquals("<p><b>Veda clinic, Ashford</b><br>Open Mon-Sat 9:00-17:00</p>",
                shadowOf(shown).getLastLoadDataWithBaseURL().data);
    }
}
