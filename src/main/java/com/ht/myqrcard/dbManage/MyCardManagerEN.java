/*
 * Stores and reads the user's English-language cards in the SQLite table MY_EN_CARD through the
 * shared SQLiteTemplate helper. A lazily created singleton holds a static DBManager, and each
 * method fetches a template from it on every call. Writes either map a MyInfoEn into ContentValues
 * (insert, full update, style-only update) or run raw SQL (delete, free-form update). Reads run a
 * select and map each cursor row back into a MyInfoEn with a row mapper. Every query starts from
 * "where 1=1" so optional conditions can be appended with " and ".
 */
package com.ht.myqrcard.dbManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ht.myqrcard.DB.DBManager;
import com.ht.myqrcard.DB.SQLiteTemplate;
import com.ht.myqrcard.Model.MyInfoEn;

import java.util.List;

public class MyCardManagerEN {
	/**
	 * Cached singleton; it is null until the first getInstance call and again after newInstance.
	 */
	private static MyCardManagerEN mMyCardManager=null;
	private final static String TABLE_NAME = "MY_EN_CARD";
	/**
	 * Static and shared, but reassigned each time the private constructor runs, so every method
	 * uses the manager from the latest construction.
	 */
	private static DBManager manager = null;
	private MyCardManagerEN(Context context) {
		manager = DBManager.getInstance(context);
	}
	
	/**
	 * Only the first call's context is used; later calls return the cached object and ignore their
	 * argument.
	 */
	public static MyCardManagerEN getInstance(Context context){
		if (mMyCardManager == null) {
			mMyCardManager = new MyCardManagerEN(context);
		}
		return mMyCardManager;
	}
	
	/**
	 * Clears the cache so the next getInstance builds a fresh object and fetches DBManager again;
	 * references already handed out keep pointing at the old instance.
	 */
	public static void newInstance(){
		mMyCardManager=null;
	}
	
	/**
	 * _id is not put, so the new row's key is left to the table; the result is whatever st.insert
	 * returns.
	 */
	public long saveMyInfoEn(MyInfoEn myInfoEn){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		contentValues.put("styleId", myInfoEn.getStyleId());
		contentValues.put("enName", myInfoEn.getEnName());
		contentValues.put("enPosition", myInfoEn.getEnPosition());
		contentValues.put("enCompany", myInfoEn.getEnCompany());
		contentValues.put("enAddress", myInfoEn.getEnAddress());
		contentValues.put("enTele", myInfoEn.getEnTele());
		contentValues.put("enPhone", myInfoEn.getEnPhone());
		contentValues.put("enFax", myInfoEn.getEnFax());
		contentValues.put("enWeburl", myInfoEn.getEnWeburl());
		contentValues.put("enEmail", myInfoEn.getEnEmail());
		contentValues.put("time", myInfoEn.getTime());
		contentValues.put("cardId", myInfoEn.getCardId());
		// The column key is "couldId" while the getter is getCloudId; the update and all three
		// readers use the same key, so a rename must change every place.
		contentValues.put("couldId", myInfoEn.getCloudId());
		contentValues.put("isUpload",myInfoEn.getIsUpload());
		return st.insert(TABLE_NAME, contentValues);
	}
	/**查询所有数据的条数*/
	public int getCount(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Counts rows of a plain select over the whole table; an empty table gives whatever
		// getCount reports for no rows.
		return st.getCount("select * from MY_EN_CARD where 1=1 ", new String[0]);
	}

	/**查询默认名片的条数*/
	public int getDefCount(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// isDefault is not among the columns this class writes or reads; only its value 1 is
		// counted.
		return st.getCount("select * from MY_EN_CARD where 1=1 and isDefault = 1", new String[0]);
	}

	public void delAll(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		st.execSQL("delete from MY_EN_CARD where 1 = 1");
	}
	public void delForId(int id){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The int is concatenated straight into the SQL, e.g. id 5 gives "delete from MY_EN_CARD
		// where 1 = 1 and _id = 5".
		st.execSQL("delete from MY_EN_CARD where 1 = 1 and _id = "+id);
	}
	/**
	 * StrSet is a raw SET clause, e.g. StrSet "styleId=2" and StrWhere "_id=3" build "UPDATE
	 * MY_EN_CARD SET styleId=2 WHERE 1=1 and _id=3"; a null or empty StrWhere updates every row.
	 */
	public void upWhere(String StrSet,String StrWhere){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);

		StringBuffer StrSql = new StringBuffer("UPDATE MY_EN_CARD SET "+StrSet+" WHERE 1=1");
		if (StrWhere!=null&&!"".equals(StrWhere)) {
			StrSql.append(" and "+StrWhere);
		}
		st.execSQL(StrSql.toString());
	}

	/**
	 * Overwrites the same fourteen columns saveMyInfoEn writes on the row whose _id equals getId,
	 * passed as text (id 7 becomes "7").
	 */
	public void updateStatusEN(MyInfoEn myInfoEn){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		contentValues.put("styleId", myInfoEn.getStyleId());
		contentValues.put("enName", myInfoEn.getEnName());
		contentValues.put("enPosition", myInfoEn.getEnPosition());
		contentValues.put("enCompany", myInfoEn.getEnCompany());
		contentValues.put("enAddress", myInfoEn.getEnAddress());
		contentValues.put("enPhone", myInfoEn.getEnPhone());
		contentValues.put("enTele", myInfoEn.getEnTele());
		contentValues.put("enFax", myInfoEn.getEnFax());
		contentValues.put("enEmail", myInfoEn.getEnEmail());
		contentValues.put("enWeburl", myInfoEn.getEnWeburl());
		contentValues.put("cardId",myInfoEn.getCardId());
		contentValues.put("couldId",myInfoEn.getCloudId());
		contentValues.put("time",myInfoEn.getTime());
		contentValues.put("isUpload",myInfoEn.getIsUpload());
		st.updateById(TABLE_NAME, "" + myInfoEn.getId(), contentValues);
	}

	/**
	 * 只更新名片的样式（styleId）
	 */
	public void updateStyleId(MyInfoEn myInfoEn) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues newValues = new ContentValues();
		// Only styleId goes into the values, so every other column keeps its stored value.
		newValues.put("styleId", myInfoEn.getStyleId());
		st.updateById(TABLE_NAME, myInfoEn.getId() + "", newValues);
	}


	/**
	 * Columns are looked up by name, so their order in the table does not matter; no ORDER BY is
	 * given, so row order is whatever SQLite returns.
	 */
	public List<MyInfoEn> getAllMyInfoEN(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<MyInfoEn> list=st.queryForList(new SQLiteTemplate.RowMapper<MyInfoEn>() {
			@Override
			public MyInfoEn mapRow(Cursor cursor, int index) {
				MyInfoEn myInfoEn=new MyInfoEn();
				myInfoEn.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				// isUpload is read back as a string here.
				myInfoEn.setIsUpload(cursor.getString(cursor.getColumnIndex("isUpload")));
				myInfoEn.setStyleId(cursor.getInt(cursor.getColumnIndex("styleId")));
				myInfoEn.setEnName(cursor.getString(cursor.getColumnIndex("enName")));
				myInfoEn.setEnCompany(cursor.getString(cursor.getColumnIndex("enCompany")));
				myInfoEn.setEnPosition(cursor.getString(cursor.getColumnIndex("enPosition")));
				myInfoEn.setEnAddress(cursor.getString(cursor.getColumnIndex("enAddress")));
				myInfoEn.setEnPhone(cursor.getString(cursor.getColumnIndex("enPhone")));
				myInfoEn.setEnFax(cursor.getString(cursor.getColumnIndex("enFax")));
				myInfoEn.setEnEmail(cursor.getString(cursor.getColumnIndex("enEmail")));
				myInfoEn.setEnWeburl(cursor.getString(cursor.getColumnIndex("enWeburl")));
				myInfoEn.setEnTele(cursor.getString(cursor.getColumnIndex("enTele")));
				myInfoEn.setCardId(cursor.getString(cursor.getColumnIndex("cardId")));
				myInfoEn.setCloudId(cursor.getString(cursor.getColumnIndex("couldId")));
				myInfoEn.setTime(cursor.getString(cursor.getColumnIndex("time")));
				return myInfoEn;
			}		
		}, "select * from MY_EN_CARD where 1=1",null);
		return list;
	}
	
	/**
	 * Same mapping as getAllMyInfoEN, but rows are sorted by the time column in SQLite's default
	 * ascending order.
	 */
	public List<MyInfoEn> getAllMyInfoENORDER() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<MyInfoEn> list = st.queryForList(new SQLiteTemplate.RowMapper<MyInfoEn>() {
			@Override
			public MyInfoEn mapRow(Cursor cursor, int index) {
				MyInfoEn myInfoEn = new MyInfoEn();
				myInfoEn.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				myInfoEn.setStyleId(cursor.getInt(cursor.getColumnIndex("styleId")));
				myInfoEn.setEnName(cursor.getString(cursor.getColumnIndex("enName")));
				myInfoEn.setEnCompany(cursor.getString(cursor.getColumnIndex("enCompany")));
				myInfoEn.setEnPosition(cursor.getString(cursor.getColumnIndex("enPosition")));
				myInfoEn.setEnAddress(cursor.getString(cursor.getColumnIndex("enAddress")));
				myInfoEn.setEnPhone(cursor.getString(cursor.getColumnIndex("enPhone")));
				myInfoEn.setEnFax(cursor.getString(cursor.getColumnIndex("enFax")));
				myInfoEn.setEnEmail(cursor.getString(cursor.getColumnIndex("enEmail")));
				myInfoEn.setEnWeburl(cursor.getString(cursor.getColumnIndex("enWeburl")));
				myInfoEn.setEnTele(cursor.getString(cursor.getColumnIndex("enTele")));
				myInfoEn.setCardId(cursor.getString(cursor.getColumnIndex("cardId")));
				myInfoEn.setCloudId(cursor.getString(cursor.getColumnIndex("couldId")));
				myInfoEn.setIsUpload(cursor.getString(cursor.getColumnIndex("isUpload")));
				myInfoEn.setTime(cursor.getString(cursor.getColumnIndex("time")));
				return myInfoEn;
			}
		}, "select * from MY_EN_CARD where 1=1 ORDER BY time",null);
		return list;
	}
	
	/**
	 * The caller's text is appended verbatim after " and ", e.g. "styleId=2" gives "select * from
	 * MY_EN_CARD where 1=1 and styleId=2"; null or empty returns all rows.
	 */
	public List<MyInfoEn> getAllMyInfoENWhere(String where){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String strSql="select * from MY_EN_CARD where 1=1";
		if (where!=null&&!"".equals(where)) {
			strSql+=" and "+where;
		}
		List<MyInfoEn> list=st.queryForList(new SQLiteTemplate.RowMapper<MyInfoEn>() {
			@Override
			public MyInfoEn mapRow(Cursor cursor, int index) {
				MyInfoEn myInfoEn=new MyInfoEn();
				myInfoEn.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				myInfoEn.setStyleId(cursor.getInt(cursor.getColumnIndex("styleId")));
				myInfoEn.setEnName(cursor.getString(cursor.getColumnIndex("enName")));
				myInfoEn.setEnCompany(cursor.getString(cursor.getColumnIndex("enCompany")));
				myInfoEn.setEnPosition(cursor.getString(cursor.getColumnIndex("enPosition")));
				myInfoEn.setEnAddress(cursor.getString(cursor.getColumnIndex("enAddress")));
				myInfoEn.setEnPhone(cursor.getString(cursor.getColumnIndex("enPhone")));
				myInfoEn.setEnFax(cursor.getString(cursor.getColumnIndex("enFax")));
				myInfoEn.setEnEmail(cursor.getString(cursor.getColumnIndex("enEmail")));
				myInfoEn.setEnWeburl(cursor.getString(cursor.getColumnIndex("enWeburl")));
				myInfoEn.setEnTele(cursor.getString(cursor.getColumnIndex("enTele")));
				myInfoEn.setCardId(cursor.getString(cursor.getColumnIndex("cardId")));
				myInfoEn.setCloudId(cursor.getString(cursor.getColumnIndex("couldId")));
				myInfoEn.setTime(cursor.getString(cursor.getColumnIndex("time")));
				myInfoEn.setIsUpload(cursor.getString(cursor.getColumnIndex("isUpload")));
				
				return myInfoEn;
			}		
		}, strSql,null);
		return list;
	}
}
