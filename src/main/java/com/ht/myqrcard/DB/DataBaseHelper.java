/*
 * Defines the local SQLite schema on top of SDCardSQLiteOpenHelper. onCreate lays down five
 * tables: MY_CARD, CONTACTS, MY_EN_CARD, MY_INVOICE and CARD_STYLE. onUpgrade adds a column that
 * databases below version 2 lack. The constructor only passes the name, cursor factory and schema
 * version to the parent.
 */
package com.ht.myqrcard.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseHelper extends SDCardSQLiteOpenHelper {


    public DataBaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table gets an autoincrement _id key. The NVARCHAR columns take TEXT affinity in
        // SQLite, so their values are stored as text.
        db.execSQL("CREATE TABLE [MY_CARD] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[styleId] INTEGER,  [name] NVARCHAR, [position] NVARCHAR, [company] NVARCHAR, [phone] NVARCHAR, [telePhone] NVARCHAR,[isUpload] NVARCHAR, [address] NVARCHAR, [fax] NVARCHAR, [email] NVARCHAR, [webUrl] NVARCHAR,[cardId] NVARCHAR,[couldId] NVARCHAR, [languageZh] NVARCHAR, [time] NVARCHAR);");
        db.execSQL("CREATE TABLE [CONTACTS] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[userId] INTEGER,[cloudId] NVARCHAR, [isNew] INTEGER, [headUrl] NVARCHAR, [name] NVARCHAR, [company] NVARCHAR, [position] NVARCHAR, [phone] NVARCHAR, [telePhone] NVARCHAR, [address] NVARCHAR, [fax] NVARCHAR, [email] NVARCHAR, [webUrl] NVARCHAR,[cardId] NVARCHAR);");
        db.execSQL("CREATE TABLE [MY_EN_CARD] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[styleId] INTEGER,[enName] NVARCHAR, [enPosition] NVARCHAR, [cardId] NVARCHAR,[couldId] NVARCHAR,[enAddress] NVARCHAR, [enCompany] NVARCHAR, [enPhone] NVARCHAR, [enTele] NVARCHAR, [enFax] NVARCHAR, [isUpload] NVARCHAR,[enWeburl] NVARCHAR, [enEmail] NVARCHAR, [languageEn] NVARCHAR, [time] NVARCHAR);");

        // isUpload is INTEGER here but NVARCHAR in MY_CARD and MY_EN_CARD, so code reading that
        // flag must match the table it reads.
        db.execSQL("CREATE TABLE [MY_INVOICE] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [invoiceAddress] NVARCHAR,[isUpload] INTEGER, [taxpayerId] NVARCHAR, [invoiceTele] NVARCHAR,[invoiceCompany] NVARCHAR, [invoiceId] NVARCHAR,[statue] NVARCHAR,  [bankDeposit] NVARCHAR,[bankAccount] NVARCHAR,  [invoicetime] NVARCHAR);");
        db.execSQL("CREATE TABLE [CARD_STYLE] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [companyName] NVARCHAR, [templateId] INTEGER, [languageCode] NVARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 2 added MY_INVOICE.statue; onCreate already makes it.
        if (oldVersion < 2) {
            // Example: going from version 1 to 2 runs this ALTER once, and existing invoice rows
            // get statue 0; going from 2 or higher runs nothing. A later schema change needs its
            // own oldVersion check alongside this one.
            db.execSQL("ALTER TABLE [MY_INVOICE] ADD COLUMN [statue] NVARCHAR DEFAULT 0;");
        }
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
