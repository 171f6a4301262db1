/*
 * Checks the first page of the default category's form (category 5, from FormTestBase): its first
 * two fields and first button come in the expected order, a Next tap with the email still empty
 * shows a dialog naming only the email and leaves the pager on page 0, and a tap after the email
 * is typed moves the pager to page 1.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.FormButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportFormTest extends FormTestBase {

    @Test
    public void firstPageShowsItsFieldsAndAButtonBranchesToThePageItNames() {
        View patient = page("Patient");
        List<CustomEditText> fields = views(patient, CustomEditText.class);
        assertEquals("Patient name", fields.get(0).getI_NAME());
        assertEquals("Email", fields.get(1).getI_NAME());
        FormButton next = views(patient, FormButton.class).get(0);
        assertEquals("Next", next.getText().toString());

        fields.get(0).setText("Asha");
        views(patient, CustomSpinner.class).get(0).setSelection(1);
        next.performClick();
        // Idling the main looper runs the work the click posted, so the validation dialog exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The email is required too.
        assertEquals("Please fill in: \n1. Email",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Validation failed, so the pager stays at index 0.
        assertEquals(0, pager.getCurrentItem());

        fields.get(1).setText("asha@example.com");
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With every required field filled, the same button moves the pager on by one, to index 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
