package com.zi.vedaayurgram.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormHostActivity;
import com.ZI.BPN.MainActivity;
import com.ZI.BPN.StubTestBase;
import com.ZI.BPN.mobileWorker.TaskCreateActivity;
import com.ZI.BPN.pager.PagerHolder;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens the report form of a category of the stub's data file as a user does: MainActivity's list,
 * then a tap on the category's row.
 */
public abstract class FormTestBase extends StubTestBase {

    protected ActivityController<MainActivity> mainScreen;
    protected MainActivity main;
    /** The screen that shows the form: MainActivity, or the task screen it starts for a task form. */
    protected FormHostActivity host;
    protected PagerHolder pager;
    private Intent taskScreen;

    /** The C_ID of the stub data's category the test opens. */
    protected String categoryId() {
        return "5";
    }

    @Before
    public void openForm() {
        SessionPrefs.refreshSession(app);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        for (CATEGORY category : SessionPrefs.getTabs(app).get(0).getCATEGORIES()) {
            if (category.getC_ID().equals(categoryId())) {
                openRow(category.getC_NAME());
            }
        }
    }

    /** Taps the row of the list with the given text and takes the form it opens. */
    protected void openRow(String text) {
        tapRow(main, text);
        host = main;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (new ComponentName(app, TaskCreateActivity.class).equals(started.intent.getComponent())) {
                taskScreen = started.intent;
                host = Robolectric.buildActivity(TaskCreateActivity.class, taskScreen).setup().get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        pager = formPager();
    }

    /** The back key on the form, back to the list (which a task screen hands its result). */
    protected void backToList() {
        host.onBackPressed();
        if (host != main) {
            shadowOf(main).receiveResult(taskScreen, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void writeImage(OutputStream out) throws Exception {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Taps the image picker field and its gallery option; the gallery answers with a URI of its own
     * provider whose row names a picture file the test made.
     */
    protected File pickFromGallery(CustomEditText picker, String name) throws Exception {
        picker.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertPickFromGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        File file = new File(app.getFilesDir(), name);
        writeImage(new FileOutputStream(file));
        Uri uri = Uri.parse("content://gallery/images/" + name);
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList("_id", "datetaken", "_data"));
        row.setResults(new Object[][] {{1L, 0L, file.getPath()}});
        shadowOf(host.getContentResolver()).setCursor(uri, row);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return file;
    }

    /** The pages of the form its host shows. */
    protected PagerHolder formPager() {
        return (PagerHolder) host.getSupportFragmentManager()
                .findFragmentById(host == main ? R.id.realtabcontent : R.id.content_view).getView();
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
