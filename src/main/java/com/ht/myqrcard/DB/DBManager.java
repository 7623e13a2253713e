package com.ht.myqrcard.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Single access point to the app database. The helper is bound to the application context of the
 * latest getInstance call, so managers that keep this instance follow a new application.
 */
public class DBManager {
    private static final String DB_NAME = "myqrcard.db";
    // Version 2 is the schema with MY_INVOICE.statue (see DataBaseHelper.onUpgrade).
    private static final int DB_VERSION = 2;
    private static DBManager dBManager = null;

    private Context mContext;
    private DataBaseHelper mHelper;
    // Callers on several threads (MainActivity's upload worker and the main thread) share one
    // database: it is closed when the last of them is done.
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    private DBManager() {
    }

    public static synchronized DBManager getInstance(Context context) {
        if (dBManager == null) {
            dBManager = new DBManager();
        }
        Context appContext = context.getApplicationContext();
        if (dBManager.mContext != appContext) {
            if (dBManager.mHelper != null) {
                dBManager.mHelper.close();
            }
            dBManager.mOpenCounter = 0;
            dBManager.mContext = appContext;
            dBManager.mHelper = new DataBaseHelper(appContext, DB_NAME, null, DB_VERSION);
        }
        return dBManager;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter++ == 0) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (--mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
