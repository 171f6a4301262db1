package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.MainActivity;
import com.ZI.BPN.StubTestBase;
import com.ZI.BPN.pager.PagerHolder;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The report form as MainActivity shows it for the session's category (from the stub's data file). */
@RunWith(RobolectricTestRunner.class)
public class ReportFormTest extends StubTestBase {

    protected MainActivity main;
    protected PagerHolder pager;

    @Before
    public void openForm() {
        SessionPrefs.refreshSession(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pager = (PagerHolder) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
    }

    /** The page (one of the pager's children) whose bar shows the given name. */
    protected View page(String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup bar = (ViewGroup) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (name.equals(((TextView) bar.getChildAt(0)).getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** The views of the given type under the view, in order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
    }
}
