package com.ht.myqrcard.DB;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helper over the DBManager database. Without a transaction every call closes the database
 * when it is done; with isTransaction the caller keeps it open.
 */
public class SQLiteTemplate {
    private DBManager dBManager;
    private boolean isTransaction;

    private SQLiteTemplate(DBManager dBManager, boolean isTransaction) {
        this.dBManager = dBManager;
        this.isTransaction = isTransaction;
    }

    public static SQLiteTemplate getInstance(DBManager dBManager, boolean isTransaction) {
        return new SQLiteTemplate(dBManager, isTransaction);
    }

    /**
     * Maps the current row of a cursor to one object.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int index);
    }

    public void execSQL(String sql) {
        try {
            dBManager.openDatabase().execSQL(sql);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insert(String table, ContentValues content) {
        try {
            return dBManager.openDatabase().insert(table, null, content);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the number of rows changed.
     */
    public int updateById(String table, String id, ContentValues values) {
        try {
            return dBManager.openDatabase().update(table, values, "_id = ?", new String[]{id});
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the number of rows the query gives.
     */
    public int getCount(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = dBManager.openDatabase().rawQuery(sql, args);
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = dBManager.openDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return list;
    }

    private void closeDatabase() {
        if (!isTransaction) {
            dBManager.closeDatabase();
        }
    }
}
