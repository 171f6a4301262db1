/*
 * Opens one SQLite database per application context and creates its eleven tables the first time
 * the file is made: usage and location logs, bookings and their parts, billing, waste tasks and
 * report notes. Callers get the shared helper through getInstance, take the writable database from
 * getDatabase and pass it to the insert, update and query helpers, which return SQLite's own
 * result or a cursor the caller must close. replaceBookings swaps in a whole server reply for the
 * five booking tables inside one transaction.
 */
package com.ZI.BPN.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ZI.BPN.db.BillingTable;
import com.ZI.BPN.db.ReportNotesContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;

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
    /** Appointments (one row per booking) and what belongs to them. */
    public static final String TABLE_APPOINTMENTS = "appointments";
    /**
     * Files attached to a report; getEvidences reads them by report_id in _id order, which is
     * insertion order.
     */
    public static final String TABLE_EVIDENCES = "evidences";
    /**
     * Question and answer pairs of a report, read by report_id in _id order.
     */
    public static final String TABLE_QUESTION_ANSWERS = "question_answers";
    /**
     * Notes of a booking, matched on booking_type and booking_id together; replaceBookings never
     * deletes them.
     */
    public static final String TABLE_NOTES = "notes";
    /**
     * Requests of a booking, keyed by request_id; their lines are kept in request_details under
     * the same request_id.
     */
    public static final String TABLE_REQUESTS = "requests";
    public static final String TABLE_REQUEST_DETAILS = "request_details";

    /**
     * The shared helper; getInstance replaces it when it is asked for with a different application
     * context.
     */
    private static DatabaseHelper instance;
    /**
     * Always the application context, so getInstance can compare it by identity.
     */
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // Keeping only the application context stops the static instance from holding on to an
        // activity after that activity ends.
        Context appContext = context.getApplicationContext();
        // A new application (as in a fresh process) gets a helper of its own.
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // The first call opens the file and runs onCreate if the database does not yet exist;
        // later calls return the same open database.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first made; replaceBookings depends on the JSON keys
        // of the server reply matching these column names.
        db.execSQL("CREATE TABLE " + TABLE_ACTIVITY_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "active_time INTEGER, start_ts INTEGER, end_ts INTEGER, type TEXT, type_pk TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LOCATION_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "latitude REAL, longitude REAL, accuracy REAL)");
        db.execSQL("CREATE TABLE " + TABLE_APPOINTMENTS + " (booking_id TEXT PRIMARY KEY, start_datetime TEXT, "
                + "end_datetime TEXT, facility_name TEXT, booking_ref_no TEXT, status_name TEXT, qr_code TEXT, "
                + "user_id TEXT, user_name TEXT, admin_user_id TEXT, ref_id TEXT, created_by TEXT, report_id TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_EVIDENCES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, report_id TEXT, "
                + "file_name TEXT, file_url TEXT, mime_type TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_QUESTION_ANSWERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "report_id TEXT, question TEXT, answer TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NOTES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, booking_type TEXT, "
                + "booking_id TEXT, note_title TEXT, note_matter TEXT, created_on TEXT, photo TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_REQUESTS + " (request_id TEXT PRIMARY KEY, booking_type TEXT, "
                + "booking_id TEXT, request_type TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_REQUEST_DETAILS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "request_id TEXT, item TEXT, note TEXT, referal TEXT, request_description TEXT, time TEXT, "
                + "days TEXT, mor TEXT, aft TEXT, eve TEXT, nig TEXT, quantity TEXT, frequency TEXT, dosage TEXT, "
                + "duration TEXT, interval TEXT)");
        db.execSQL("CREATE TABLE " + BillingTable.TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "billing_id TEXT, billing_date TEXT, billing_type TEXT, billing_type_id TEXT, charge TEXT, "
                + "created_by TEXT, created_on TEXT, charge_uom TEXT, details TEXT, disp_seq TEXT, expense_type TEXT, "
                + "expense_type_id TEXT, product TEXT, product_id TEXT, quantity INTEGER, ref_number TEXT, type INTEGER, "
                + "type_pk INTEGER, tax_id TEXT, tax_percentage TEXT)");
        db.execSQL("CREATE TABLE " + TaskDao.TABLE_NAME + " (task_id TEXT PRIMARY KEY, address TEXT, latitude TEXT, "
                + "longitude TEXT, status TEXT, status_name TEXT, subject TEXT, task_type TEXT, street_name TEXT, "
                + "lifecycle_id TEXT, route_sequence TEXT, distance REAL)");
        db.execSQL("CREATE TABLE " + ReportNotesContract.TABLE_REPORT_NOTES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "created_on TEXT, task_id INTEGER, form_id INTEGER, category_id INTEGER, sync_status INTEGER, "
                + "form_name TEXT, category_name TEXT, json TEXT, created_by TEXT, task_form_id TEXT)");
    }

    /** Inserts a row; gives its row id (-1 on failure). */
    public long insert(SQLiteDatabase db, String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    /** Updates the row with the given id (billing_id, task_id or a note's _id, by table); gives the rows changed. */
    public long update(SQLiteDatabase db, String table, ContentValues values, String id) {
        // Chooses the key column by table: "billing" matches on billing_id, "waste_tasks" on
        // task_id, and any other table falls back to _id.
        String idColumn = table.equals(BillingTable.TABLE_NAME) ? "billing_id"
                : table.equals(TaskDao.TABLE_NAME) ? "task_id" : "_id";
        return db.update(table, values, idColumn + " = ?", new String[] {id});
    }

    public Cursor getAppointment(SQLiteDatabase db, String bookingId) {
        return db.query(TABLE_APPOINTMENTS, null, "booking_id = ?", new String[] {bookingId}, null, null, null);
    }

    public Cursor getEvidences(SQLiteDatabase db, String reportId) {
        return db.query(TABLE_EVIDENCES, null, "report_id = ?", new String[] {reportId}, null, null, "_id");
    }

    public Cursor getQuestionAnswers(SQLiteDatabase db, String reportId) {
        return db.query(TABLE_QUESTION_ANSWERS, null, "report_id = ?", new String[] {reportId}, null, null, "_id");
    }

    public Cursor getNotes(SQLiteDatabase db, String bookingType, String bookingId) {
        return db.query(TABLE_NOTES, null, "booking_type = ? AND booking_id = ?",
                new String[] {bookingType, bookingId}, null, null, "_id");
    }

    public Cursor getRequests(SQLiteDatabase db, String bookingType, String bookingId) {
        return db.query(TABLE_REQUESTS, null, "booking_type = ? AND booking_id = ?",
                new String[] {bookingType, bookingId}, null, null, null);
    }

    /** The detail rows of the requests whose ids are in the comma-joined list ("" for none). */
    public Cursor getRequestDetails(SQLiteDatabase db, String ids) {
        // For example, ids "12,15" gives args {"12","15"} and marks "?,?", so the query runs
        // request_id IN (?,?); "" gives no args and an empty IN list, which SQLite accepts and
        // which matches no row.
        String[] args = ids.isEmpty() ? new String[0] : ids.split(",");
        String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
        return db.query(TABLE_REQUEST_DETAILS, null, "request_id IN (" + marks + ")", args, null, null, "_id");
    }

    /**
     * Stores the user's bookings from the server's reply (a list of rows for each table of
     * appointments, evidences, question_answers, requests and request_details) in place of those
     * stored before; the user's notes stay. All or nothing.
     */
    public void replaceBookings(JSONObject reply) throws JSONException {
        SQLiteDatabase db = getDatabase();
        // All deletes and inserts below share one transaction: if getJSONArray or getString throws
        // for a missing table or column, endTransaction runs without setTransactionSuccessful and
        // every earlier delete is rolled back.
        db.beginTransaction();
        try {
            for (String table : new String[] {TABLE_APPOINTMENTS, TABLE_EVIDENCES, TABLE_QUESTION_ANSWERS,
                    TABLE_REQUESTS, TABLE_REQUEST_DETAILS}) {
                // Each table is emptied before its rows are inserted, so rows missing from the
                // reply are gone afterwards.
                db.delete(table, null, null);
                JSONArray rows = reply.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    ContentValues values = new ContentValues();
                    // Each JSON key becomes the column of the same name; getString turns numbers
                    // and booleans into text, so 42 is stored as "42".
                    for (Iterator<String> columns = rows.getJSONObject(i).keys(); columns.hasNext(); ) {
                        String column = columns.next();
                        values.put(column, rows.getJSONObject(i).getString(column));
                    }
                    db.insert(table, null, values);
                }
            }
            // Reached only after every table's array has been read; it marks the work to be
            // committed when endTransaction runs.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
