/*
 * Maps MyInfo objects to and from rows of the MY_CARD table through SQLiteTemplate. A lazily
 * created singleton holds the DBManager. Writes copy fourteen MyInfo fields into ContentValues,
 * either for an insert or for an update by _id. Filtered statements start at "where 1=1" so that
 * an optional clause can follow " and ". The three list queries each map rows with their own
 * identical RowMapper, so a column change must be made in all of them as well as in saveMyInfo and
 * updateStatus.
 */
package com.ht.myqrcard.dbManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ht.myqrcard.DB.DBManager;
import com.ht.myqrcard.DB.SQLiteTemplate;
import com.ht.myqrcard.Model.MyInfo;

import java.util.List;

/**
 * MyCardManager是MY_CARD表的管理类
 */
public class MyCardManager {
	/**
	 * Assigned only in the constructor, from the context of whichever getInstance call first
	 * builds the instance.
	 */
	private static DBManager manager = null;
	private static MyCardManager mMyCardManager = null;
	private static final String TABLE_NAME = "MY_CARD";
	@SuppressWarnings("unused")
	private static final String TAG = "MyCardManager";

	private MyCardManager(Context context) {
		manager = DBManager.getInstance(context);
	}

	/**
	 * 获取MyCardManager单例
	 * 
	 * @param context
	 */
	public static MyCardManager getInstance(Context context) {
		// Lazily builds the single instance; later calls reuse it regardless of their context.
		if (mMyCardManager == null)
			mMyCardManager = new MyCardManager(context);
		return mMyCardManager;
	}

	/**
	 * 重置MyCardManager单例
	 */
	public static void newInstance() {
		// Only drops the instance; the next getInstance builds a new one and calls
		// DBManager.getInstance again.
		mMyCardManager = null;
	}

	/**
	 * 保存一个MyInfo对象
	 * 
	 * @param myInfo
	 */
	public long saveMyInfo(MyInfo myInfo) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues newValues = new ContentValues();

		// _id is not written, and isDefault is not among these columns.
		newValues.put("styleId", myInfo.getStyleId());
		newValues.put("name", myInfo.getName());
		newValues.put("position", myInfo.getPosition());
		newValues.put("company", myInfo.getCompany());
		newValues.put("phone", myInfo.getPhone());
		newValues.put("telePhone", myInfo.getTelephone());
		newValues.put("address", myInfo.getAddress());
		newValues.put("fax", myInfo.getFax());
		newValues.put("email", myInfo.getEmail());
		newValues.put("webUrl", myInfo.getWebUrl());
		newValues.put("cardId", myInfo.getCardId());
		// The cloud id goes to column couldId, the same name the mappers read, so both spellings
		// must stay in step with the table.
		newValues.put("couldId", myInfo.getCloudId());
		newValues.put("time", myInfo.getTime());
		newValues.put("isUpload", myInfo.getIsUpload());

		// Returns whatever SQLiteTemplate.insert reports for this row.
		return st.insert(TABLE_NAME, newValues);
	}

	/**
	 * 统计MY_CARD的记录总数
	 * 
	 * @return
	 */
	public int getCount() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		StringBuffer strSql = new StringBuffer(
				"select * from MY_CARD where 1=1 ");
		// No filter, so every row is counted.
		return st.getCount(strSql.toString(), new String[] {});
	}

	/**
	 * 统计MY_CARD的默认记录总数
	 * 
	 * @return
	 */
	public int getDefCount() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		StringBuffer strSql = new StringBuffer(
				"select * from MY_CARD where 1=1 and isDefault = 1");
		// Counts rows flagged isDefault = 1. saveMyInfo and updateStatus do not write that column,
		// so in this class it changes only through upWhere.
		return st.getCount(strSql.toString(), new String[] {});
	}

	/**
	 * 清空所有的数据
	 */
	public void delAll() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Deletes every row, since 1 = 1 holds for all of them.
		st.execSQL("delete from MY_CARD where 1 = 1");
	}

	/**
	 * 根据ID删除数据
	 * 
	 * @param id
	 */
	public void delForId(int id) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The int id is concatenated directly; for example, 3 gives "... and _id = 3".
		st.execSQL("delete from MY_CARD where 1 = 1 and _id = " + id);
	}

	/**
	 * 条件更新，修改符合条件的记录
	 * 
	 * @param StrSet
	 * @param StrWhere
	 * @return void
	 */
	public void upWhere(String StrSet, String StrWhere) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		StringBuffer StrSql = new StringBuffer("UPDATE MY_CARD SET " + StrSet
				+ " WHERE 1=1");
		if (StrWhere != null && !"".equals(StrWhere)) {
			// Both arguments are raw SQL: upWhere("isDefault = 0", "_id = 3") runs "UPDATE MY_CARD
			// SET isDefault = 0 WHERE 1=1 and _id = 3". With no where clause, every row is
			// updated.
			StrSql.append(" and " + StrWhere);
		}
		st.execSQL(StrSql.toString());// 更新一部分数据
	}

	/**
	 * 更新
	 * 
	 * @param myInfo
	 */
	public void updateStatus(MyInfo myInfo) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues newValues = new ContentValues();

		newValues.put("styleId", myInfo.getStyleId());
		newValues.put("name", myInfo.getName());
		newValues.put("position", myInfo.getPosition());
		newValues.put("company", myInfo.getCompany());
		newValues.put("phone", myInfo.getPhone());
		newValues.put("telePhone", myInfo.getTelephone());
		newValues.put("address", myInfo.getAddress());
		newValues.put("fax", myInfo.getFax());
		newValues.put("email", myInfo.getEmail());
		newValues.put("webUrl", myInfo.getWebUrl());
		newValues.put("cardId", myInfo.getCardId());
		newValues.put("couldId", myInfo.getCloudId());
		newValues.put("isUpload", myInfo.getIsUpload());
		newValues.put("time", myInfo.getTime());

		// The row is chosen by the object's _id turned into text. All fourteen columns are
		// overwritten with the object's current values, including time and isUpload.
		st.updateById(TABLE_NAME, myInfo.getId() + "", newValues);
	}

	/**
	 * 只更新名片的样式（styleId）
	 */
	public void updateStyleId(MyInfo myInfo) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues newValues = new ContentValues();
		newValues.put("styleId", myInfo.getStyleId());
		// Only styleId is in the values, so the other columns keep what they hold.
		st.updateById(TABLE_NAME, myInfo.getId() + "", newValues);
	}

	/**
	 * 获取全部名片信息
	 * 
	 * @return List<MyInfo>
	 */
	public List<MyInfo> getAllMyInfo() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// No filter and no ORDER BY, so row order is whatever SQLite returns.
		List<MyInfo> infoList = st
				.queryForList(new SQLiteTemplate.RowMapper<MyInfo>() {
					@Override
					public MyInfo mapRow(Cursor Rs, int i) {
						MyInfo model = new MyInfo();
						// Each column is fetched by name for each row. isUpload and time are read
						// as strings, and couldId fills the cloud id.
						model.setId(Rs.getInt(Rs.getColumnIndex("_id")));
						model.setStyleId(Rs.getInt(Rs
								.getColumnIndex("styleId")));
						model.setName(Rs.getString(Rs.getColumnIndex("name")));
						model.setPosition(Rs.getString(Rs
								.getColumnIndex("position")));
						model.setCompany(Rs.getString(Rs
								.getColumnIndex("company")));
						model.setPhone(Rs.getString(Rs.getColumnIndex("phone")));
						model.setTelephone(Rs.getString(Rs
								.getColumnIndex("telePhone")));
						model.setAddress(Rs.getString(Rs
								.getColumnIndex("address")));
						model.setFax(Rs.getString(Rs.getColumnIndex("fax")));
						model.setEmail(Rs.getString(Rs.getColumnIndex("email")));
						model.setWebUrl(Rs.getString(Rs
								.getColumnIndex("webUrl")));
						model.setCardId(Rs.getString(Rs
								.getColumnIndex("cardId")));
						model.setCloudId(Rs.getString(Rs
								.getColumnIndex("couldId")));
						model.setIsUpload(Rs.getString(Rs
								.getColumnIndex("isUpload")));
						model.setTime(Rs.getString(Rs
								.getColumnIndex("time")));

						return model;
					}
				}, "select * from MY_CARD where 1=1", null);
		return infoList;
	}

	/**
	 * 获取全部名片信息，按time排序
	 * 
	 * @return List<MyInfo>
	 */
	public List<MyInfo> getAllMyInfoORDER() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Same mapping as getAllMyInfo, with rows sorted by time in ascending order, the SQL
		// default.
		List<MyInfo> infoList = st.queryForList(new SQLiteTemplate.RowMapper<MyInfo>() {
			@Override
			public MyInfo mapRow(Cursor Rs, int i) {
				MyInfo model = new MyInfo();
				model.setId(Rs.getInt(Rs.getColumnIndex("_id")));
				model.setStyleId(Rs.getInt(Rs.getColumnIndex("styleId")));
				model.setName(Rs.getString(Rs.getColumnIndex("name")));
				model.setPosition(Rs.getString(Rs.getColumnIndex("position")));
				model.setCompany(Rs.getString(Rs.getColumnIndex("company")));
				model.setPhone(Rs.getString(Rs.getColumnIndex("phone")));
				model.setTelephone(Rs.getString(Rs.getColumnIndex("telePhone")));
				model.setAddress(Rs.getString(Rs.getColumnIndex("address")));
				model.setFax(Rs.getString(Rs.getColumnIndex("fax")));
				model.setEmail(Rs.getString(Rs.getColumnIndex("email")));
				model.setWebUrl(Rs.getString(Rs.getColumnIndex("webUrl")));
				model.setCardId(Rs.getString(Rs.getColumnIndex("cardId")));
				model.setCloudId(Rs.getString(Rs.getColumnIndex("couldId")));
				model.setIsUpload(Rs.getString(Rs.getColumnIndex("isUpload")));
				model.setTime(Rs.getString(Rs.getColumnIndex("time")));

				return model;
			}
		}, "select * from MY_CARD where 1=1 ORDER BY time", null);
		return infoList;
	}

	/**
	 * 根据条件获取名片信息
	 * 
	 * @return List<MyInfo>
	 */
	public List<MyInfo> getMyInfoWhere(String where) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String strSql = "select * from MY_CARD where 1=1";
		if (where != null && !"".equals(where)) {
			// A null or empty where leaves the plain select, giving the same rows as getAllMyInfo.
			// Otherwise the clause is appended raw, for example "styleId = 2".
			strSql += " and " + where;
		}
		// Rows map exactly as in getAllMyInfo. The null selection arguments mean all values must
		// be inside the where text.
		List<MyInfo> infoList = st.queryForList(new SQLiteTemplate.RowMapper<MyInfo>() {
			@Override
			public MyInfo mapRow(Cursor Rs, int i) {
				MyInfo model = new MyInfo();
				model.setId(Rs.getInt(Rs.getColumnIndex("_id")));
				model.setStyleId(Rs.getInt(Rs.getColumnIndex("styleId")));
				model.setName(Rs.getString(Rs.getColumnIndex("name")));
				model.setPosition(Rs.getString(Rs.getColumnIndex("position")));
				model.setCompany(Rs.getString(Rs.getColumnIndex("company")));
				model.setPhone(Rs.getString(Rs.getColumnIndex("phone")));
				model.setTelephone(Rs.getString(Rs.getColumnIndex("telePhone")));
				model.setAddress(Rs.getString(Rs.getColumnIndex("address")));
				model.setFax(Rs.getString(Rs.getColumnIndex("fax")));
				model.setEmail(Rs.getString(Rs.getColumnIndex("email")));
				model.setWebUrl(Rs.getString(Rs.getColumnIndex("webUrl")));
				model.setCardId(Rs.getString(Rs.getColumnIndex("cardId")));
				model.setCloudId(Rs.getString(Rs.getColumnIndex("couldId")));
				model.setIsUpload(Rs.getString(Rs.getColumnIndex("isUpload")));
				model.setTime(Rs.getString(Rs.getColumnIndex("time")));

				return model;
			}
		}, strSql, null);
		return infoList;
	}

}
