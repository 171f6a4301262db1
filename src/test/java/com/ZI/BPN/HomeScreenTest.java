/*
 * Checks how MainActivity's home list and the form shown for a category work together, using the
 * main activity, pager and page helper of FormTestBase. One test follows the back key from a form
 * page to the list and then out of the activity. The other recreates the activity and checks that
 * the form page comes back.
 */
package com.ZI.BPN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zi.VedaAyurgram.R;
import com.zi.vedaayurgram.fragments.FormTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's list of the tab's categories, with the form of the tapped one (Consultation). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends FormTestBase {

    private View list() {
        return main.findViewById(R.id.home_list);
    }

    @Test
    public void aTappedCategoryShowsItsFirstPageAndTheBackKeyReturnsToTheListThenLeaves() {
        // At the start the form is shown in place of the list, on its first page.
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(0, pager.getCurrentItem());
        page("Patient");

        main.onBackPressed();
        // Idling runs the fragment work that the back press posts, so the list and the container
        // are checked after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent));

        // With the list shown and no form fragment left, a second back press finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFormStaysWhenTheDeviceTurns() {
        // recreate destroys and rebuilds the activity as a rotation does, so main, host and pager
        // must all point at the new instances before page() reads them.
        main = mainScreen.recreate().get();
        host = main;
        shadowOf(Looper.getMainLooper()).idle();
        pager = formPager();
        page("Visit");
        assertEquals(View.GONE, list().getVisibility());
    }
}
