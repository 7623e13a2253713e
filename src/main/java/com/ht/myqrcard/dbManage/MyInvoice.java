/*
 * Stores and reads invoice details in the SQLite table MY_INVOICE through the shared
 * SQLiteTemplate helper. A lazily created singleton keeps a static DBManager, and each method
 * takes a template from it per call. Inserts and updates map an InvoiceInfo into ContentValues;
 * the query methods build a select from "where 1=1" plus an optional condition and map each cursor
 * row back into an InvoiceInfo. Two lookups return only the first matching row or null, while
 * getInvoiceWhere returns the whole list.
 */
package com.ht.myqrcard.dbManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ht.myqrcard.DB.DBManager;
import com.ht.myqrcard.DB.SQLiteTemplate;
import com.ht.myqrcard.Model.InvoiceInfo;

import java.util.List;

public class MyInvoice {
    /**
     * Cached singleton; it is null before the first getInstance call and after newInstance.
     */
    private static MyInvoice mMyInvoice=null;
    /**
     * Static, yet set by the private constructor, so it holds the manager from the most recent
     * construction.
     */
    private static DBManager manager = null;
    private final static String TABLE_NAME = "MY_INVOICE";
    private MyInvoice(Context context) {
        manager = DBManager.getInstance(context);
    }
    /**
     * The context only matters when no instance is cached; later calls ignore it.
     */
    public static MyInvoice getInstance(Context context){
        if (mMyInvoice == null) {
            mMyInvoice = new MyInvoice(context);
        }
        return mMyInvoice;
    }
    /**
     * Drops the cache so the next getInstance creates a new object and refetches DBManager;
     * callers holding the old instance keep using it.
     */
    public static void newInstance(){
        mMyInvoice=null;
    }

    /**
     * Writes ten columns; _id is not put, so the key is left to the table, and the return value is
     * whatever st.insert gives.
     */
    public long saveMyInvoice(InvoiceInfo invoiceInfo){
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("invoiceAddress", invoiceInfo.getInvoiceAddress());
        contentValues.put("taxpayerId", invoiceInfo.getTaxpayerId());
        contentValues.put("invoiceTele", invoiceInfo.getInvoiceTele());
        contentValues.put("isUpload", invoiceInfo.getIsUpload());
        contentValues.put("invoiceCompany", invoiceInfo.getInvoiceCompany());
        contentValues.put("bankDeposit", invoiceInfo.getBankDeposit());
        contentValues.put("bankAccount", invoiceInfo.getBankAccount());
        contentValues.put("invoicetime", invoiceInfo.getInvoicetime());
        contentValues.put("invoiceId", invoiceInfo.getInvoiceId());
        contentValues.put("statue", invoiceInfo.getStatue());
        return st.insert(TABLE_NAME, contentValues);
    }

    public void updateStatus(InvoiceInfo invoiceInfo){
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("invoiceAddress", invoiceInfo.getInvoiceAddress());
        contentValues.put("taxpayerId", invoiceInfo.getTaxpayerId());
        contentValues.put("invoiceTele", invoiceInfo.getInvoiceTele());
        contentValues.put("isUpload", invoiceInfo.getIsUpload());
        contentValues.put("invoiceCompany", invoiceInfo.getInvoiceCompany());
        contentValues.put("bankDeposit", invoiceInfo.getBankDeposit());
        contentValues.put("bankAccount", invoiceInfo.getBankAccount());
        contentValues.put("invoicetime", invoiceInfo.getInvoicetime());
        contentValues.put("invoiceId", invoiceInfo.getInvoiceId());
        contentValues.put("statue", invoiceInfo.getStatue());
        // Targets the row whose _id matches getId, turned to text (id 4 becomes "4"), and
        // overwrites the same ten columns the insert writes.
        st.updateById(TABLE_NAME, "" + invoiceInfo.getId(), contentValues);
    }

    public InvoiceInfo queryByTime(String time){
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
        String strSql = "select * from " + TABLE_NAME + " where 1=1";
        if (time != null && !"".equals(time)){
            // The value is appended as-is with no quotes, e.g. time "123" builds "select * from
            // MY_INVOICE where 1=1 and invoicetime=123"; a null or empty time adds no filter, so
            // the first row of the whole table comes back.
            strSql += " and invoicetime="+ time;
        }
        List<InvoiceInfo> list = st.queryForList(new SQLiteTemplate.RowMapper<InvoiceInfo>() {
            @Override
            public InvoiceInfo mapRow(Cursor cursor, int index) {
                InvoiceInfo invoiceInfo = new InvoiceInfo();
                invoiceInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                invoiceInfo.setInvoiceCompany(cursor.getString(cursor.getColumnIndex("invoiceCompany")));
                invoiceInfo.setBankDeposit(cursor.getString(cursor.getColumnIndex("bankDeposit")));
                invoiceInfo.setBankAccount(cursor.getString(cursor.getColumnIndex("bankAccount")));
                invoiceInfo.setInvoiceAddress(cursor.getString(cursor.getColumnIndex("invoiceAddress")));
                invoiceInfo.setTaxpayerId(cursor.getString(cursor.getColumnIndex("taxpayerId")));
                invoiceInfo.setInvoiceTele(cursor.getString(cursor.getColumnIndex("invoiceTele")));
                invoiceInfo.setInvoicetime(cursor.getString(cursor.getColumnIndex("invoicetime")));
                // isUpload is read as an int here, matching the int parameter of queryByUpDate.
                invoiceInfo.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                invoiceInfo.setInvoiceId(cursor.getString(cursor.getColumnIndex("invoiceId")));
                invoiceInfo.setStatue(cursor.getString(cursor.getColumnIndex("statue")));
                return invoiceInfo;
            }
        }, strSql, null);
        // Only the first mapped row is kept; a null or empty list yields null, so callers must
        // check for null.
        return list != null && list.size()>0?  list.get(0):null;
    }

    /**
     * isUpload is an int, so it needs no quoting. Only the first matching row is returned, or null
     * if none match.
     */
    public InvoiceInfo queryByUpDate(int isUpload){
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
        String strSql = "select * from " + TABLE_NAME + " where 1=1";

        // Example: isUpload 0 gives "select * from MY_INVOICE where 1=1 and isUpload=0".
        strSql += " and isUpload="+ isUpload;

        List<InvoiceInfo> list = st.queryForList(new SQLiteTemplate.RowMapper<InvoiceInfo>() {
            @Override
            public InvoiceInfo mapRow(Cursor cursor, int index) {
                InvoiceInfo invoiceInfo = new InvoiceInfo();
                invoiceInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                invoiceInfo.setInvoiceCompany(cursor.getString(cursor.getColumnIndex("invoiceCompany")));
                invoiceInfo.setBankDeposit(cursor.getString(cursor.getColumnIndex("bankDeposit")));
                invoiceInfo.setBankAccount(cursor.getString(cursor.getColumnIndex("bankAccount")));
                invoiceInfo.setInvoiceAddress(cursor.getString(cursor.getColumnIndex("invoiceAddress")));
                invoiceInfo.setTaxpayerId(cursor.getString(cursor.getColumnIndex("taxpayerId")));
                invoiceInfo.setInvoiceTele(cursor.getString(cursor.getColumnIndex("invoiceTele")));
                invoiceInfo.setInvoicetime(cursor.getString(cursor.getColumnIndex("invoicetime")));
                invoiceInfo.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                invoiceInfo.setInvoiceId(cursor.getString(cursor.getColumnIndex("invoiceId")));
                invoiceInfo.setStatue(cursor.getString(cursor.getColumnIndex("statue")));
                return invoiceInfo;
            }
        }, strSql, null);
        return list != null && list.size() > 0? list.get(0):null;
    }

    /**
     * The caller's condition goes in verbatim after " and "; null or empty returns every row, in
     * whatever order SQLite yields.
     */
    public List<InvoiceInfo> getInvoiceWhere(String where){
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String strSql = "select * from " + TABLE_NAME + " where 1=1";
        if (where != null && !"".equals(where)){
            strSql += " and " + where;
        }
        List<InvoiceInfo> list = st.queryForList(new SQLiteTemplate.RowMapper<InvoiceInfo>() {
            @Override
            public InvoiceInfo mapRow(Cursor cursor, int index) {
                InvoiceInfo invoiceInfo = new InvoiceInfo();
                invoiceInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                invoiceInfo.setInvoiceCompany(cursor.getString(cursor.getColumnIndex("invoiceCompany")));
                invoiceInfo.setBankDeposit(cursor.getString(cursor.getColumnIndex("bankDeposit")));
                invoiceInfo.setBankAccount(cursor.getString(cursor.getColumnIndex("bankAccount")));
                invoiceInfo.setInvoiceAddress(cursor.getString(cursor.getColumnIndex("invoiceAddress")));
                invoiceInfo.setTaxpayerId(cursor.getString(cursor.getColumnIndex("taxpayerId")));
                invoiceInfo.setInvoiceTele(cursor.getString(cursor.getColumnIndex("invoiceTele")));
                invoiceInfo.setInvoicetime(cursor.getString(cursor.getColumnIndex("invoicetime")));
                invoiceInfo.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                invoiceInfo.setInvoiceId(cursor.getString(cursor.getColumnIndex("invoiceId")));
                invoiceInfo.setStatue(cursor.getString(cursor.getColumnIndex("statue")));
                return invoiceInfo;
            }
        }, strSql, null);
        // Returned exactly as queryForList gives it, with no null or empty check, unlike the two
        // single-row lookups.
        return list;
    }
}
