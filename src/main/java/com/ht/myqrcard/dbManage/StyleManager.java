/*
 * Stores and reads card style rows (company name, template id, language code) in the CARD_STYLE
 * table. getInstance lazily creates one shared instance, whose constructor puts the DBManager into
 * a static field that every method passes to SQLiteTemplate.getInstance. Both queries map each
 * cursor row into a StyleInfo with the same column-by-name RowMapper.
 */
package com.ht.myqrcard.dbManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ht.myqrcard.DB.DBManager;
import com.ht.myqrcard.DB.SQLiteTemplate;
import com.ht.myqrcard.DB.SQLiteTemplate.RowMapper;
import com.ht.myqrcard.Model.result.StyleInfo;

import java.util.List;

public class StyleManager {
	
	private static StyleManager styleManager = null;
	private static DBManager manager = null;
	private final static String TABLE_NAME = "CARD_STYLE";

	private final static String TAG = "StyleManager";
	
	private StyleManager(Context context) {

		manager = DBManager.getInstance(context);
	}
	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static StyleManager getInstance(Context context) {

		if (styleManager == null) {
			styleManager = new StyleManager(context);
		}
		return styleManager;
	}
	/**
	 * The _id column is not written here, so its value comes from the table itself; the result of
	 * st.insert is returned unchanged.
	 */
	public  long insert(StyleInfo root){
		SQLiteTemplate st =SQLiteTemplate.getInstance(manager,false);
		ContentValues contentValues = new ContentValues();
		contentValues.put("companyName", root.getCompanyName());
		contentValues.put("templateId", root.getTemplateId());
		contentValues.put("languageCode", root.getLanguageCode());

		return st.insert(TABLE_NAME, contentValues);
	}
	public  List<StyleInfo > getAllStyle(){
		SQLiteTemplate st =SQLiteTemplate.getInstance(manager,false);
		List<StyleInfo> list = st
				.queryForList(
						new RowMapper<StyleInfo>() {
							public StyleInfo mapRow(Cursor cursor,
													int rowNum) {
								StyleInfo styleInfo = new StyleInfo();
								// Columns are looked up by name on every row, so renaming a column
								// in the table breaks this mapping.
								styleInfo.setId(cursor.getInt(cursor
										.getColumnIndex("_id")));
								styleInfo.setCompanyName(cursor.getString(cursor
										.getColumnIndex("companyName")));
								styleInfo.setLanguageCode(cursor.getString(cursor
										.getColumnIndex("languageCode")));
								styleInfo.setTemplateId(cursor.getInt(cursor
										.getColumnIndex("templateId")));
								return styleInfo;
							}
						}, "select * from " + TABLE_NAME + " where 1=1 ",
						null);
		return list;
	}
	// where is a raw SQL condition appended to the query
	public  List<StyleInfo > getAllStyleByTemplateLanguage(String where){
		SQLiteTemplate st =SQLiteTemplate.getInstance(manager,false);
		// The constant 1=1 clause lets an optional condition be added with " and " without special
		// cases: for "languageCode='en'" the query becomes "select * from CARD_STYLE where 1=1 and
		// languageCode='en'". A null or empty argument returns every row.
		String sql = "select * from CARD_STYLE where 1=1";
		if (where != null && !"".equals(where)) {
			sql += " and " + where;
		}
		List<StyleInfo> list = st
				.queryForList(
						new RowMapper<StyleInfo>() {
							public StyleInfo mapRow(Cursor cursor,
													int rowNum) {
								StyleInfo styleInfo = new StyleInfo();
								styleInfo.setId(cursor.getInt(cursor
										.getColumnIndex("_id")));
								styleInfo.setCompanyName(cursor.getString(cursor
										.getColumnIndex("companyName")));
								styleInfo.setLanguageCode(cursor.getString(cursor
										.getColumnIndex("languageCode")));
								styleInfo.setTemplateId(cursor.getInt(cursor
										.getColumnIndex("templateId")));
								return styleInfo;
							}
						},
						sql,
						null);
		return list;
	}
	/**
	 * Removes every row but keeps the table, so later inserts still work.
	 */
	public void delAll() {
		SQLiteTemplate st =SQLiteTemplate.getInstance(manager,false);
		String sql = "delete from " + TABLE_NAME + " where 1 = 1";
		st.execSQL(sql);
	}
}
