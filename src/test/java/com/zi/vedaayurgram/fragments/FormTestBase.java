package com.zi.vedaayurgram.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZI.BPN.MainActivity;
import com.ZI.BPN.StubTestBase;
import com.ZI.BPN.pager.PagerHolder;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Opens the report form as MainActivity shows it for the session's category (the stub's data file). */
public abstract class FormTestBase extends StubTestBase {

    protected MainActivity main;
    protected PagerHolder pager;

    /** The C_ID of the stub data's category the test opens. */
    protected String categoryId() {
        return "5";
    }

    @Before
    public void openForm() {
        SessionPrefs.refreshSession(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("category_id", categoryId()).commit();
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
}
