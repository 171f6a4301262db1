/*
 * Builds each started activity in turn until one is a MainActivity. It captures each activity's
 * window, and on the first screen only it also captures the latest dialog before clicking that
 * dialog's positive button. Each capture is measured to the display size, drawn into a bitmap and
 * saved with a running counter prefix, so the files sort in capture order.
 */
package com.ZI.BPN;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.StubServer;

/**
 * The start command (mvn -Pstart test), not a test: runs the app in its host, Robolectric, against
 * the stub server. It launches the manifest's launcher activity, presses the dialog's OK as a user
 * would, follows each screen the app opens, and writes a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private int shots;

    @Test
    public void start() throws Exception {
        StubServer stub = StubServer.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppConfig.PREF_SERVER_URL, stub.url()).commit();
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        boolean pressed = false;
        Activity screen = null;
        while (!(screen instanceof MainActivity)) {
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shot(screen.getWindow().getDecorView(), screen.getClass().getSimpleName(), View.MeasureSpec.EXACTLY);
            if (!pressed) {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                shot(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-dialog", View.MeasureSpec.AT_MOST);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                pressed = true;
            }
            Activity shown = screen;
            StubTestBase.waitFor(() -> shown instanceof MainActivity || shadowOf(shown).peekNextStartedActivity() != null);
            next = shadowOf(screen).getNextStartedActivity();
        }
        stub.stop();
    }

    private void shot(View view, String name, int mode) throws Exception {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, mode),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, ++shots + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screens/" + shots + "-" + name + ".png");
    }
}
