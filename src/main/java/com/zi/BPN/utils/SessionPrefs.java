package com.ZI.BPN.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.ZI.BPN.CustomDateTimeField;
import com.ZI.BPN.IconDrawable;
import com.ZI.BPN.ZIApplication;
import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.pojos.ASSET_DATA;
import com.ZI.BPN.pojos.CLIENT;
import com.ZI.BPN.pojos.DEVICE_DETAIL;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.LookupValues;
import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.tabs.Tab;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The session: what the server's session reply holds, kept in the default SharedPreferences
 * under the reply's own keys, and the calls that read it.
 */
public class SessionPrefs {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** 0 when a session is stored, 1 when there is none yet. */
    public static int getSessionStatus(Context context) {
        return isSessionValid(context) ? 0 : 1;
    }

    public static boolean isSessionValid(Context context) {
        return !getAccessKey(context).isEmpty();
    }

    public static String getAccessKey(Context context) {
        return prefs(context).getString("P_ACCESS_KEY", "");
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("P_USER_ID", "");
    }

    public static String getClientId(Context context) {
        return prefs(context).getString("P_CLIENT_ID", "");
    }

    public static String getCouncilId(Context context) {
        return prefs(context).getString("P_COUNCIL_ID", "");
    }

    public static String getLanguageCode(Context context) {
        return prefs(context).getString("P_LANGUAGE_CODE", "");
    }

    /** The device a request comes from, as the requests' P_DEVICE_DETAIL. */
    public static JSONObject getDeviceDetailJson(Context context) throws JSONException {
        JSONObject device = new JSONObject();
        device.put("DEVICE_MODEL", Build.MODEL);
        device.put("OS_VERSION", Build.VERSION.RELEASE);
        return device;
    }

    /** Asks the server for a session and stores every part of its reply. */
    public static void refreshSession(Context context) {
        try {
            JSONObject request = new JSONObject();
            request.put("P_WS_NAME", "iGetSession");
            request.put("P_APP_ID", AppConfig.appId);
            JSONObject reply = new WebServiceClient(context).callWebService(encodeRequest(context, request.toString()));
            if (reply == null || reply.optInt("P_RESULT") != 1) {
                AppLogger.log(SessionPrefs.class, "No session from the server: " + reply);
                return;
            }
            SharedPreferences.Editor editor = prefs(context).edit();
            for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A whole number (as the tracking flag pref_loc_track_enabled) is read with getInt.
                if (reply.get(key) instanceof Integer) {
                    editor.putInt(key, (Integer) reply.get(key));
                } else {
                    editor.putString(key, reply.get(key).toString());
                }
            }
            editor.commit();
            ZIApplication.loadSession(context);
        } catch (Exception e) {
            AppLogger.log(SessionPrefs.class, "Session refresh failed: " + e);
        }
    }

    /** Encrypts the request JSON with the key the server holds too: AES-CBC, the IV first, Base64. */
    public static String encodeRequest(Context context, String json) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(AppConfig.REQUEST_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] body = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, body, 0, iv.length);
            System.arraycopy(sealed, 0, body, iv.length, sealed.length);
            return Base64.encodeToString(body, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the request JSON, encoded, to the server and returns its reply as it came. */
    public static String sendRequest(Context context, String json) throws Exception {
        return WebServiceClient.post(AppConfig.getServerUrl(context), encodeRequest(context, json));
    }

    public static CLIENT getClient(Context context) {
        return GSON.fromJson(prefs(context).getString("CLIENT", null), CLIENT.class);
    }

    public static TEXT_MESSAGES getTextMessages(Context context) {
        return GSON.fromJson(prefs(context).getString("TEXT_MESSAGES", null), TEXT_MESSAGES.class);
    }

    /** The session's APP_CONFIG (ZIApplication.appConfig holds the same). */
    public static LookupValues getLookupValues(Context context) {
        return GSON.fromJson(prefs(context).getString("APP_CONFIG", null), LookupValues.class);
    }

    /** The icons the app draws, by name; an icon's id is its place in this list. */
    private static final List<String> ICON_NAMES = Arrays.asList("fa_circle", "file_pdf", "file_csv",
            "fa_file_image_o", "fa_file_video_o", "fa_file", "fa_file_text", "fa_plus_circle_o",
            "fa_video_camera", "fa_chevron_left");

    public static int getIconId(Context context, String iconName) {
        return ICON_NAMES.indexOf(iconName);
    }

    public static IconDrawable createIcon(Context context, int iconId) {
        return new IconDrawable(context, iconId);
    }

    /** How the app stores and sends a time. */
    private static final String STORED_FORMAT = "dd-MM-yyyy HH:mm:ss ZZZZZ";

    /** The date of a stored time as "dd MMM yyyy"; "" if it does not parse. */
    public static String formatDate(String dateTime) {
        return reformat(dateTime, STORED_FORMAT, "dd MMM yyyy");
    }

    /** A time in the stored form. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(STORED_FORMAT, Locale.ENGLISH).format(date);
    }

    /** A date-and-time field's text in the stored form; "" if it does not parse. */
    public static String formatDateTime(String fieldText) {
        return reformat(fieldText, CustomDateTimeField.DATETIME_FORMAT, STORED_FORMAT);
    }

    /** The time of day of a stored time, or of a time field's text, as "hh:mm a"; "" if neither parses. */
    public static String formatTime(String dateTime) {
        String time = reformat(dateTime, STORED_FORMAT, "hh:mm a");
        return time.isEmpty() ? reformat(dateTime, CustomDateTimeField.TIME_FORMAT, "hh:mm a") : time;
    }

    private static String reformat(String text, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(text));
        } catch (ParseException e) {
            return "";
        }
    }

    public static List<Tab> getTabs(Context context) {
        List<Tab> tabs = GSON.fromJson(prefs(context).getString("TABS", null),
                new TypeToken<ArrayList<Tab>>() {}.getType());
        return tabs != null ? tabs : new ArrayList<Tab>();
    }

    /** The session's products (PRODUCTS), empty when it has none. */
    public static List<PRODUCT_DATA> getProducts(Context context) {
        List<PRODUCT_DATA> products = GSON.fromJson(prefs(context).getString("PRODUCTS", null),
                new TypeToken<ArrayList<PRODUCT_DATA>>() {}.getType());
        return products != null ? products : new ArrayList<PRODUCT_DATA>();
    }

    /** The session's assets (ASSETS), empty when it has none. */
    public static List<ASSET_DATA> getAssets(Context context) {
        List<ASSET_DATA> assets = GSON.fromJson(prefs(context).getString("ASSETS", null),
                new TypeToken<ArrayList<ASSET_DATA>>() {}.getType());
        return assets != null ? assets : new ArrayList<ASSET_DATA>();
    }

    /** Keeps one usage record (time on a screen) until the next usage upload. */
    public static void logActivity(Context context, ContentValues values) {
        DatabaseHelper.getInstance(context).getDatabase().insert(DatabaseHelper.TABLE_ACTIVITY_LOG, null, values);
    }

    /** Keeps one location fix (latitude, longitude, accuracy) in the app's database. */
    public static void saveLocation(Context context, ContentValues values) {
        DatabaseHelper.getInstance(context).getDatabase().insert(DatabaseHelper.TABLE_LOCATION_LOG, null, values);
    }

    /** The device the app runs on. */
    public static DEVICE_DETAIL getDeviceDetail(Context context) {
        return new DEVICE_DETAIL(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
    }

    /** The key a user's drafts are stored under: the user's id. */
    public static String getDraftKey(Context context) {
        return getUserId(context);
    }

    /** Where the app keeps its own files (recordings, ...). */
    public static String getStorageDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** Where the app keeps saved drafts. */
    public static String getDraftDirectory(Context context) {
        return getStorageDirectory(context);
    }

    public static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showOfflineMessage(Context context) {
        Toast.makeText(context, getTextMessages(context).getCOMMON_CHECK_YOUR_INTERNET(), Toast.LENGTH_LONG).show();
    }

    /** Keeps a tap on a form view as a usage record, uploaded with the others. */
    public static void recordClick(Context context, View view) {
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        values.put("active_time", 0);
        values.put("start_ts", now);
        values.put("end_ts", now);
        values.put("type", "CLICK");
        values.put("type_pk", view.getClass().getSimpleName());
        logActivity(context, values);
    }

    /** The items with each I_ID once, in their order. */
    public static ArrayList<ITEM> filterItems(ArrayList<ITEM> items, Context context) {
        ArrayList<ITEM> filtered = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        for (ITEM item : items) {
            if (seen.add(item.getI_ID())) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /** An amount with two decimals, as orders show it. */
    public static String formatAmount(Double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }
}
