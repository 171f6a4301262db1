/*
 * Shows a non-cancellable dialog on launch whose OK button is handled by SplashDialogListener.
 * UsageCollectionTask sends every activity-log row to the server, deletes the sent rows when the
 * reply succeeds, then opens StartupActivity and finishes this screen whatever the outcome.
 * SessionErrorTask refreshes the session off the main thread: status 0 replays the OK click on the
 * current dialog, and any other status shows the dialog again with the session error message. Both
 * tasks read the context field, which onCreate sets, so they can only run after onCreate.
 */
package com.ZI.BPN;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.WebServiceClient;
import com.zi.VedaAyurgram.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: a dialog whose OK (SplashDialogListener) starts the app with a session.
 */
public class SplashScreenActivity extends AppCompatActivity {

    Context context;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);
        showStartDialog(R.string.splash_message);
    }

    private void showStartDialog(int message) {
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.splash_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new SplashDialogListener(this))
                .show();
    }

    /** How many usage records wait for the upload. */
    long getUsageCount() {
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(context).getDatabase(),
                DatabaseHelper.TABLE_ACTIVITY_LOG);
    }

    /** Uploads the usage records, drops those the server took, then goes on to StartupActivity. */
    class UsageCollectionTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... voids) {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
            JSONArray records = new JSONArray();
            // Stays 0 when the table is empty; the request then still goes out, with an empty
            // P_USAGE array.
            long lastId = 0;
            // Ordering by _id makes the last row read the highest id sent, which the delete below
            // uses as its cutoff.
            try (Cursor cursor = db.query(DatabaseHelper.TABLE_ACTIVITY_LOG, null, null, null, null, null, "_id")) {
                while (cursor.moveToNext()) {
                    JSONObject record = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Every column is copied as a string under its column name.
                        record.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                    records.put(record);
                    lastId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                }
                JSONObject request = new JSONObject();
                request.put("P_WS_NAME", "iLogUsage");
                request.put("P_ACCESS_KEY", SessionPrefs.getAccessKey(context));
                request.put("P_APP_ID", AppConfig.appId);
                request.put("P_USAGE", records);
                JSONObject reply = new WebServiceClient(context)
                        .callWebService(SessionPrefs.encodeRequest(context, request.toString()));
                if (reply != null && reply.optInt("P_RESULT") == 1) {
                    // Deleting up to the last id sent, rather than clearing the table, keeps rows
                    // logged after the read with a higher _id for the next upload.
                    db.delete(DatabaseHelper.TABLE_ACTIVITY_LOG, "_id <= ?", new String[] {String.valueOf(lastId)});
                }
                return reply;
            } catch (Exception e) {
                AppLogger.log(SplashScreenActivity.class, "Usage upload failed: " + e);
                // Any JSON, database or network failure keeps all rows; onPostExecute moves on
                // regardless.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject reply) {
            startActivity(new Intent(context, StartupActivity.class));
            finish();
        }
    }

    /** Gets a new session from the server, then goes on as OK does; without one, asks again. */
    class SessionErrorTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... strings) {
            SessionPrefs.refreshSession(context);
            return SessionPrefs.getSessionStatus(context);
        }

        @Override
        protected void onPostExecute(Integer status) {
            // Only status 0 counts as a usable session.
            if (status == 0) {
                // Replays the OK click on the existing dialog, so the user does not have to tap
                // again.
                new SplashDialogListener(SplashScreenActivity.this).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            } else {
                showStartDialog(R.string.session_error);
            }
        }
    }
}
