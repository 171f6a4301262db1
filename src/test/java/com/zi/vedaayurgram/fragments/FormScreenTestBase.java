package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.zi.VedaAyurgram.R;

import org.robolectric.Robolectric;

/** The form of a category with the screens its fields open for a result, as a user goes through them. */
public abstract class FormScreenTestBase extends FormTestBase {

    /** The field of the page with the given item name. */
    protected CustomEditText field(String pageName, String itemName) {
        for (CustomEditText field : views(page(pageName), CustomEditText.class)) {
            if (itemName.equals(field.getI_NAME())) {
                return field;
            }
        }
        throw new AssertionError("no field " + itemName);
    }

    /** Taps the page's button with the given name. */
    protected void tap(String pageName, String buttonName) {
        for (FormButton button : views(page(pageName), FormButton.class)) {
            if (buttonName.equals(button.getText().toString())) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + buttonName);
    }

    /** The intent of the screen the form started last, which must be the given screen. */
    protected Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the screen's result back to the form that started it. */
    protected void back(Intent started, Activity screen) {
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a tabular or time-sheet screen lists under its headers. */
    protected static String table(Activity screen) {
        return ((TextView) screen.findViewById(R.id.screen_text)).getText().toString();
    }
}
