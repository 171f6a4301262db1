/*
 * Starts each screen the report form can open under Robolectric, using an intent with the extras
 * the form puts, and checks that the screen stays open and shows what it was given. A table of
 * cases pairs each intent with a view id and the text that view must hold. The loop gets the
 * activity class from the intent's component, builds the activity through setup, and checks the
 * text only where the case gives one. The video and web screens are checked separately, through
 * the shadows of their views, because they show a path or an address rather than text.
 */
package com.ZI.BPN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ZI.BPN.WasteManagement.WasteHomeActivity;
import com.ZI.BPN.gps.MCSMapActivity;
import com.ZI.BPN.mobileWorker.ProductSearchFragmentActivity;
import com.ZI.BPN.tabs.Tab;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zi.VedaAyurgram.R;
import com.zi.vedaayurgram.fragments.AddAssetActivity;
import com.zi.vedaayurgram.fragments.AddProductActivity;
import com.zi.vedaayurgram.fragments.ImageViewActivity;
import com.zi.vedaayurgram.fragments.ZIWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Each screen the report form opens starts from the extras the form puts and shows them. */
@RunWith(RobolectricTestRunner.class)
public class FormScreensTest {

    /**
     * Builds an explicit intent for the screen in the test application; its component name is what
     * the loop later turns back into a class.
     */
    private Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * A missing id makes getText throw a NullPointerException, and a view that is not a TextView
     * fails the cast, so a wrong id fails loudly here.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachScreenStartsWithTheFormsExtras() throws Exception {
        // Gson fills only TAB_NAME of the Tab, which the waste home case expects back as its
        // screen title.
        Tab tab = new Gson().fromJson("{\"TAB_NAME\":\"Waste\"}", Tab.class);
        // One bundle serves both tabular screens: a two-column header, one row and the column
        // count, which each screen must render as the header line, a newline, then the row, with
        // cells joined by " | ".
        Bundle table = new Bundle();
        table.putStringArrayList("data_header", new ArrayList<>(Arrays.asList("Date", "Hours")));
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        rows.add(new ArrayList<>(Arrays.asList("01/02/2024", "7")));
        table.putSerializable("data_tabular_list", rows);
        table.putInt("data_column_count", 2);

        // Each case holds the intent, the id of the view to read and the expected text; a null
        // text means the screen is only checked to start without finishing, so its id of 0 is
        // never used. The map case expects the address extra, then the chosen point to five
        // decimals, so 51.146 becomes 51.14600.
        Object[][] cases = {
            {intent(TabularActivity.class).putExtra("bundle", table), R.id.screen_text, "Date | Hours\n01/02/2024 | 7"},
            {intent(TimeSheetActivity.class).putExtra("bundle", table), R.id.screen_text, "Date | Hours\n01/02/2024 | 7"},
            {intent(MCSMapActivity.class).putExtra("P_ITEM_ID", "7").putExtra("I_NEARBY_CATEGORY_ID", "12")
                    .putExtra("SHOW_COUNCIL_LOC", 1).putExtra("address", "1 High Street").putExtra("tab_bg_color", "#2E7D32")
                    .putExtra("USER_SELECTED_VALUE", new LatLng(51.146, 0.873)),
                    R.id.screen_text, "1 High Street\n51.14600, 0.87300"},
            {intent(ProductSearchFragmentActivity.class).putExtra("TAB", tab).putExtra("HEADER", "Product"), R.id.screen_title, "Product"},
            {intent(AddAssetActivity.class).putExtra("MODULE_TYPE", "ASSET_MOD"), R.id.screen_title, "ASSET_MOD"},
            {intent(AddProductActivity.class).putExtra("MODULE_TYPE", "PROD_MOD"), R.id.screen_title, "PROD_MOD"},
            {intent(WasteHomeActivity.class).putExtra("TAB", tab).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), R.id.screen_title, "Waste"},
            {intent(ImageViewActivity.class).putExtra("path", "/sdcard/DCIM/photo.jpg"), 0, null},
            {intent(MobileWorkerActivity.class), 0, null},
        };
        for (Object[] c : cases) {
            Intent intent = (Intent) c[0];
            // The class comes from the intent's component so that one loop can build every screen
            // type; asSubclass throws if a case names something other than an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible, so a screen that finishes
            // at any of those steps is caught by the next check.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // The intent's text is the failure message, so a failure names the case.
            assertFalse(intent.toString(), activity.isFinishing());
            if (c[2] != null) {
                assertEquals(c[2], text(activity, (Integer) c[1]));
            }
        }

        // The player is expected to pass the VIDEO_URL extra to its VideoView unchanged; the
        // shadow records the path it was given.
        Intent video = intent(VideoViewActivity.class).putExtra("VIDEO_URL", "/sdcard/DCIM/clip.mp4");
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, video).setup().get();
        assertEquals("/sdcard/DCIM/clip.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());

        // The web screen gets the same extras the report form sends. Only APEX_WEBVIEW decides
        // what loads; P_RESULT and P_MESSAGE are carried so the screen can return them on back.
        Intent web = intent(ZIWebViewActivity.class).putExtra("TAB", tab).putExtra("P_MESSAGE", "Pay now")
                .putExtra("P_RESULT", 1).putExtra("APEX_WEBVIEW", "http://127.0.0.1/pay");
        ZIWebViewActivity page = Robolectric.buildActivity(ZIWebViewActivity.class, web).setup().get();
        // The shadow records the last address given to loadUrl, which shows that onCreate used the
        // extra.
        assertEquals("http://127.0.0.1/pay", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
