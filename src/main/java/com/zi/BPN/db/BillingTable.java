package com.ZI.BPN.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The billing table of the app's database (DatabaseHelper creates it): bills kept by billing_id.
 */
public class BillingTable {

    public static final String TABLE_NAME = "billing";

    public boolean exists(SQLiteDatabase db, String billingId) {
        return DatabaseUtils.queryNumEntries(db, TABLE_NAME, "billing_id = ?", new String[] {billingId}) > 0;
    }
}
