/*
 * Drives the Booking form of category 80 through Robolectric and the stub server, reading each
 * outcome from the alert dialog shown last. The helpers find fields by item name and buttons by
 * label, and submit() fills both pages the same way each time. Its gateway index picks one of
 * three paths: no payment, PaymentActivity paid in the app, or a gateway page in
 * ZIWebViewActivity. For the last two, the test hands the child activity's result back to main by
 * hand. Other tests cover page validation, a submit rejected for a stale access key, and usage
 * time uploaded at the next app start.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.SplashScreenActivity;
import com.ZI.BPN.utils.PaymentActivity;
import com.ZI.BPN.utils.PaymentTest;
import com.google.gson.JsonObject;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** Filling, checking and submitting the stub data's "Booking" form (C_ID 80). */
@RunWith(RobolectricTestRunner.class)
public class SubmitFormTest extends FormTestBase {

    @Override
    protected String categoryId() {
        return "80";
    }

    /**
     * Takes the first CustomEditText in the pager whose I_NAME matches; get() throws
     * NoSuchElementException when none does, so a renamed item fails the test here.
     */
    private CustomEditText field(String name) {
        return views(pager, CustomEditText.class).stream().filter(f -> name.equals(f.getI_NAME())).findFirst().get();
    }

    /**
     * Matches on the button's visible text and takes the first match, so each label used here must
     * be unique among the pager's FormButtons.
     */
    private FormButton button(String name) {
        return views(pager, FormButton.class).stream().filter(b -> name.equals(b.getText().toString())).findFirst().get();
    }

    private void tap(String name) {
        button(name).performClick();
    }

    /** The message of the dialog on top, once one shows (a finished task's reply). */
    private String dialogMessage() throws InterruptedException {
        // Dismissing the dialog means the next call waits for a new dialog, since a dismissed one
        // no longer passes isShowing(). Its message view still holds the text after dismissal.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Fills both pages, picks the gateway at the given place of the payment dialog (or none), submits. */
    private void submit(int gateway) {
        // These values pass every page-one check: the email format and an age from 1 to 120.
        field("Patient name").setText("Asha");
        field("Phone").setText("9845012345");
        field("Email").setText("asha@example.com");
        field("Age").setText("34");
        tap("Next");
        field("Complaint").setText("Headache");
        // A negative gateway leaves "Pay with" unanswered, so the reply asks for no payment.
        // Otherwise the click opens the choice list and the row at that position is clicked: 0 is
        // paid in the app, 1 opens the gateway's page.
        if (gateway >= 0) {
            field("Pay with").performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, gateway, gateway);
        }
        tap("Submit");
    }

    @Test
    public void branchChecksThePageFirstAndLeftGoesBackUnchecked() throws Exception {
        // On an empty page the email format message comes first, and only after it is fixed does
        // the numbered list of missing fields show, in page order.
        tap("Next");
        assertEquals("Enter an email address such as asha@example.com", dialogMessage());
        field("Email").setText("asha@example.com");
        tap("Next");
        assertEquals("Please fill in: \n1. Patient name\n2. Phone\n3. Age", dialogMessage());

        field("Patient name").setText("Asha");
        field("Phone").setText("9845012345");
        field("Age").setText("130");
        // Swiping with setCurrentItem is checked like Next: the bad age keeps the pager on page 0.
        pager.setCurrentItem(1);
        assertEquals("Age must be from 1 to 120", dialogMessage());
        assertEquals(0, pager.getCurrentItem());
        // "2.5" is not a whole age and gets the same range message.
        field("Age").setText("2.5");
        tap("Next");
        assertEquals("Age must be from 1 to 120", dialogMessage());

        field("Age").setText("34");
        tap("Next");
        assertEquals(1, pager.getCurrentItem());
        // Back returns to page 0 without running any check.
        tap("Back");
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void submittedReportReachesTheStubAndItsMessageShows() throws Exception {
        // With no gateway the reply is plain, and the fresh stub's first report gets id 1.
        submit(-1);
        assertEquals("Report 1 stored", dialogMessage());
        String answers = stub.stored("report").get(0).get("P_REPORT_DATA").toString();
        assertTrue(answers.contains("\"Headache\"") && answers.contains("\"9845012345\""));
    }

    @Test
    public void chosenGatewayIsPaidInTheAppThenConfirmed() throws Exception {
        // The stub's reply for report 1 carries order "order_1", which the form passes to
        // PaymentActivity as ORDER_ID.
        submit(0);
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("order_1", pay.getStringExtra("ORDER_ID"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // The signature is made with StubServer.sign, so the stub's check in iConfirmPayment
        // passes and exactly one "paid" record is kept.
        payment.onPaymentSuccess("pay_1", PaymentTest.paid("order_1", "pay_1", StubServer.sign("order_1", "pay_1")));
        shadowOf(main).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("Payment received for report 1", dialogMessage());
        assertEquals(1, stub.stored("paid").size());
    }

    @Test
    public void gatewayPageOpensInTheWebViewAndItsResultShows() throws Exception {
        // The form reads result 27 only with storage access, which the user granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Gateway 1 has a page, so the reply's P_PG_URL, the stub's url plus "pay/1", is opened in
        // ZIWebViewActivity.
        submit(1);
        // Waits past the main screen's location request for the page.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null
                && new ComponentName(app, ZIWebViewActivity.class)
                        .equals(shadowOf(main).peekNextStartedActivityForResult().intent.getComponent()));
        Intent web = shadowOf(main).getNextStartedActivityForResult().intent;
        ZIWebViewActivity page = Robolectric.buildActivity(ZIWebViewActivity.class, web).setup().get();
        assertEquals(stub.url() + "pay/1", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Leaving the page with back returns its result to main, which then shows the submit
        // reply's message.
        page.onBackPressed();
        shadowOf(main).receiveResult(web, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Report 1 stored, payment due", dialogMessage());
    }

    @Test
    public void replyOfAFailedSubmitShowsTheFailureText() throws Exception {
        // The stub rejects an access key it never issued, so the submit fails; the form shows its
        // own failure text and re-enables Submit for a retry.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("P_ACCESS_KEY", "dropped").commit();
        submit(-1);
        assertEquals("The report could not be submitted.", dialogMessage());
        assertTrue(button("Submit").isEnabled());
    }

    @Test
    public void timeOnTheFormIsLoggedOnStopAndUploadedAtTheNextStart() throws Exception {
        // The user leaves the form, then starts the app again.
        mainScreen.pause().stop();
        // The splash screen's positive button is tapped, and by the time it finishes, the usage
        // record for category 80 has reached the stub.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        JsonObject usage = stub.stored("usage").get(0);
        assertEquals("CATEGORY", usage.get("type").getAsString());
        assertEquals("80", usage.get("type_pk").getAsString());
    }
}
