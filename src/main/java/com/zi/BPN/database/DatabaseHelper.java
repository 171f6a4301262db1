package com.ZI.BPN.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: every table the app reads or writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vedaayurgram.db";
    private static final int DATABASE_VERSION = 1;

    /** Time spent on screens, kept by SessionPrefs.logActivity until the usage upload. */
    public static final String TABLE_ACTIVITY_LOG = "activity_log";
    /** Location fixes inside the tracking window, kept by SessionPrefs.saveLocation. */
    public static final String TABLE_LOCATION_LOG = "location_log";

    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application (as in a fresh process) gets a helper of its own.
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ACTIVITY_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "active_time INTEGER, start_ts INTEGER, end_ts INTEGER, type TEXT, type_pk TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LOCATION_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "latitude REAL, longitude REAL, accuracy REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
