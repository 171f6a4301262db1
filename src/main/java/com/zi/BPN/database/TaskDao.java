package com.ZI.BPN.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The waste tasks table of the app's database (DatabaseHelper creates it): tasks kept by task_id.
 */
public class TaskDao {

    public static final String TABLE_NAME = "waste_tasks";

    public boolean exists(SQLiteDatabase db, String taskId) {
        return DatabaseUtils.queryNumEntries(db, TABLE_NAME, "task_id = ?", new String[] {taskId}) > 0;
    }

    /** Empties the table; gives the number of rows removed. */
    public int deleteAll(SQLiteDatabase db) {
        return db.delete(TABLE_NAME, "1", null);
    }

    /** Every task, in route order. */
    public Cursor getAll(SQLiteDatabase db) {
        return db.query(TABLE_NAME, null, null, null, null, null, "CAST(route_sequence AS INTEGER)");
    }
}
