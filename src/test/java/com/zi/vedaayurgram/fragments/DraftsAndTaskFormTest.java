/*
 * Exercises drafts and the task form of category 110 through FormScreenTestBase's field, tap, page
 * and list helpers. Drafts are read back from ObjectStorage under the DraftReportData class name
 * and the user id. A draft is reopened by going back to the list and tapping the row whose text is
 * the draft's category name and creation time. The task form opens in TaskCreateActivity over the
 * main screen. So each test can check both the stored data and which screen is left showing.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.db.ReportNotesContract;
import com.ZI.BPN.mobileWorker.TaskCreateActivity;
import com.ZI.BPN.mobileWorker.pojos.PRODUCT_ORDER;
import com.ZI.BPN.mobileWorker.pojos.ProductsDrafts;
import com.ZI.BPN.pojos.DraftReportData;
import com.ZI.BPN.pojos.SurveyFormsData;
import com.ZI.BPN.utils.ObjectStorage;
import com.ZI.BPN.utils.SessionPrefs;
import com.google.gson.Gson;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Category 110 of the stub data: save for later, reopen and submit a draft, and the task form. */
@RunWith(RobolectricTestRunner.class)
public class DraftsAndTaskFormTest extends FormScreenTestBase {

    @Override
    protected String categoryId() {
        // The base class opens this category; the page names "Home visit" and "Notes" and the
        // answer keys below come from the stub's data for it.
        return "110";
    }

    @Test
    public void aSavedDraftReopensWithItsAnswersAndASecondSaveReplacesIt() {
        field("Home visit", "Patient name").setText("Asha");
        // Position 2 of the page's first spinner, checked again after the draft is reopened.
        views(page("Home visit"), CustomSpinner.class).get(0).setSelection(2);
        tap("Home visit", "Save for later");
        assertEquals("The report is saved for later.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // reopen reads the stored draft list, so it only works after a save has written it.
        reopen(0);
        assertEquals("Asha", field("Home visit", "Patient name").getText().toString());
        assertEquals(2, views(page("Home visit"), CustomSpinner.class).get(0).getSelectedItemPosition());
        field("Home visit", "Patient name").setText("Asha Rao");
        tap("Home visit", "Save for later");

        // The second save replaces the reopened draft rather than adding one; "1111" is the key
        // the patient name answer is stored under.
        assertEquals(1, drafts().getListofreports().size());
        assertEquals("Asha Rao", drafts().getListofreports().get(0).get("1111"));
    }

    @Test
    public void aReopenedDraftSubmittedIsMarkedSubmittedAndItsProductOrderRemoved() throws Exception {
        field("Home visit", "Patient name").setText("Asha");
        tap("Home visit", "Save for later");
        reopen(0);
        // What the cart of the open draft leaves: one medicine line under its draft key, named in the field.
        ProductsDrafts cart = new ProductsDrafts();
        cart.setListOfProducts(new HashMap<>());
        cart.getListOfProducts().put("draft_110_MEDICINES",
                new Gson().fromJson("{orders:{order:[{total:100,tax:18}]}}", PRODUCT_ORDER.class));
        // The cart is stored under the "_1114" suffix, the same key checked below to be removed
        // after submit.
        ObjectStorage.save(cart, app, "_1114");
        field("Home visit", "Medicines").setText("1 medicine");

        tap("Home visit", "Submit");
        // Submission finishes asynchronously, so the test waits until the stored draft is flagged
        // "true" for draft_report_is_submitted.
        waitFor(() -> "true".equals(drafts().getListofreports().get(0).get("draft_report_is_submitted")));

        // One order line of total 100 and tax 18 gives the expected grand total 118.00 in the sent
        // report.
        assertTrue(stub.stored("report").get(0).toString().contains("\"grand_total\":\"118.00\""));
        assertNull(ObjectStorage.load(ProductsDrafts.class.getSimpleName(), app, "_1114"));
        // The row text is captured before leaving the form, so it can be compared with every list
        // item once back on the list.
        String row = draftRow(0);
        backToList();
        for (int i = 0; i < ((ListView) main.findViewById(R.id.home_list)).getCount(); i++) {
            assertNotEquals(row, ((ListView) main.findViewById(R.id.home_list)).getItemAtPosition(i));
        }
    }

    @Test
    public void aTaskFormSavedInItsScreenLandsInTheNotesTableAndTheListStays() {
        // For this category the form's host is the task screen, not the main activity.
        assertTrue(host instanceof TaskCreateActivity);
        tap("Home visit", "Notes");
        field("Notes", "Note").setText("Rest for a week");
        tap("Notes", "Save task");

        // try-with-resources closes the cursor even if an assertion inside fails.
        try (Cursor notes = DatabaseHelper.getInstance(app).getDatabase().query(ReportNotesContract.TABLE_REPORT_NOTES,
                new String[] {"category_id", "json"}, null, null, null, null, null)) {
            assertEquals(1, notes.getCount());
            notes.moveToFirst();
            // Column 0 is category_id (110) and column 1 the note's JSON, which must contain the
            // typed note.
            assertEquals(110, notes.getInt(0));
            assertTrue(notes.getString(1).contains("Rest for a week"));
        }
        // Saving a note marks a sync as required in default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_is_sync_required", false));
        // The task screen returns RESULT_OK and finishes while the main screen stays open with its
        // list visible.
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_list).getVisibility());
        // The saved form answers are stored per user; "1121" is the key of the note field's
        // answer.
        SurveyFormsData forms = (SurveyFormsData) ObjectStorage.load(SurveyFormsData.class.getSimpleName(), app,
                "_" + SessionPrefs.getUserId(app));
        assertEquals("Rest for a week", forms.getListofSavedSurveyformDetails().get(0).get("1121"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDraftsPhotoTappedInTheTaskScreenShowsInTheViewerOverTheFormUntilBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickFromGallery(field("Home visit", "Photos"), "rash.png");
        tap("Home visit", "Save for later");
        reopen(0);
        // The reopened draft's picture hands its tap to the form, which opens its own viewer.
        ((ViewGroup) views(page("Home visit"), HorizontalScrollView.class).get(0).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer is placed in the host's realtabcontent container, over the form.
        Fragment viewer = host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertTrue(viewer instanceof ViewImageFragment);
        assertTrue(viewer.getView().isShown());

        // Back removes the viewer, shows the pager again and leaves the host running.
        host.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent));
        assertTrue(pager.isShown());
        assertFalse(host.isFinishing());
    }

    private DraftReportData drafts() {
        return (DraftReportData) ObjectStorage.load(DraftReportData.class.getSimpleName(), app,
                "_" + SessionPrefs.getUserId(app));
    }

    /** Goes back to the list and taps the row of the stored draft at the index, as a user does. */
    private void reopen(int index) {
        backToList();
        openRow(draftRow(index));
    }

    /**
     * Builds the same text the list row shows, the category name and creation time joined by a
     * space, so rows can be found and compared.
     */
    private String draftRow(int index) {
        HashMap<String, String> values = drafts().getListofreports().get(index);
        return values.get("draft_report_category_name") + " " + values.get("draft_report_created_on");
    }
}
