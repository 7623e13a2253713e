package com.ht.myqrcard.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of DataBaseHelper. It hands the database to SQLiteOpenHelper, which keeps it in the app's
 * own database folder.
 */
public abstract class SDCardSQLiteOpenHelper extends SQLiteOpenHelper {

    public SDCardSQLiteOpenHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
