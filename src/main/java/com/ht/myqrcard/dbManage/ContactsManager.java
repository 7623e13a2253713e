/*
 * Maps Contacts objects to and from rows of the CONTACTS table through SQLiteTemplate. A lazily
 * created singleton keeps the DBManager, and each method fetches a template over it. Writes copy
 * fourteen Contacts fields into ContentValues, either for an insert or for an update by _id.
 * Filtered statements start from "where 1=1" so that an optional caller clause can be added after
 * " and ". Reads turn each cursor row back into a new Contacts, including _id.
 */
package com.ht.myqrcard.dbManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ht.myqrcard.DB.DBManager;
import com.ht.myqrcard.DB.SQLiteTemplate;
import com.ht.myqrcard.Model.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * ContactsManager是CONTACTS表的管理类
 */
public class ContactsManager {
	/**
	 * Shared by every method; it is assigned only in the constructor, so it comes from the context
	 * of whichever getInstance call first builds an instance.
	 */
	private static DBManager manager = null;
	private static ContactsManager mContactsManager = null;
	private static final String TABLE_NAME = "CONTACTS";
	@SuppressWarnings("unused")
	private static final String TAG = "ContactsManager";

	private ContactsManager(Context context) {
		manager = DBManager.getInstance(context);
	}

	/**
	 * 获取ContactsManager单例
	 * 
	 * @param context
	 */
	public static ContactsManager getInstance(Context context) {
		// Lazily creates the single instance; later calls reuse it and ignore their context.
		if (mContactsManager == null)
			mContactsManager = new ContactsManager(context);
		return mContactsManager;
	}

	/**
	 * 重置ContactsManager单例
	 */
	public static void newInstance() {
		// Only drops the instance; the next getInstance builds a new one and calls
		// DBManager.getInstance again for its context.
		mContactsManager = null;
	}

	/**
	 * 保存一个Contacts对象
	 * 
	 * @param contacts
	 */
	public long saveContacts(Contacts contacts) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues newValues = new ContentValues();

		// _id is not written here. The columns set here must match those in saveAllPlace,
		// updateStatus, updateList and the getAllContacts mapper.
		newValues.put("userId", contacts.getUserId());
		newValues.put("cloudId", contacts.getCloudId());
		newValues.put("isNew", contacts.getIsNew());
		newValues.put("name", contacts.getName());
		newValues.put("headUrl", contacts.getHeadUrl());
		newValues.put("position", contacts.getPosition());
		newValues.put("company", contacts.getCompany());
		newValues.put("phone", contacts.getPhone());
		newValues.put("telePhone", contacts.getTelePhone());
		newValues.put("address", contacts.getAddress());
		newValues.put("fax", contacts.getFax());
		newValues.put("email", contacts.getEmail());
		newValues.put("webUrl", contacts.getWebUrl());
		newValues.put("cardId", contacts.getCardId());

		// Returns whatever SQLiteTemplate.insert reports for this single row.
		return st.insert(TABLE_NAME, newValues);
	}

	/**
	 * 保存多个Contacts对象
	 * 
	 * @param contactses
	 */
	public long saveAllPlace(List<Contacts> contactses) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		// A null list throws NullPointerException here; an empty list passes an empty list to
		// insertAll.
		for (Contacts contacts : contactses) {
			ContentValues newValues = new ContentValues();
			newValues.put("userId", contacts.getUserId());
			newValues.put("cloudId", contacts.getCloudId());
			newValues.put("isNew", contacts.getIsNew());
			newValues.put("name", contacts.getName());
			newValues.put("headUrl", contacts.getHeadUrl());
			newValues.put("position", contacts.getPosition());
			newValues.put("company", contacts.getCompany());
			newValues.put("phone", contacts.getPhone());
			newValues.put("telePhone", contacts.getTelePhone());
			newValues.put("address", contacts.getAddress());
			newValues.put("fax", contacts.getFax());
			newValues.put("email", contacts.getEmail());
			newValues.put("webUrl", contacts.getWebUrl());
			newValues.put("cardId", contacts.getCardId());
			valuesList.add(newValues);
		}
		// All rows go to the template in one insertAll call rather than one insert per contact.
		return st.insertAll(TABLE_NAME, valuesList);
	}

	/**
	 * 根据条件来查询记录的数量
	 * 
	 * @param strWhere
	 * @return int
	 */
	public int getCount(String strWhere) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		StringBuffer StrSql = new StringBuffer(
				"select * from CONTACTS where 1=1 ");
		if (strWhere != null && !"".equals(strWhere)) {
			// The clause is appended as raw SQL: "isNew = 1" gives "select * from CONTACTS where
			// 1=1  and isNew = 1".
			StrSql.append(" and " + strWhere);
		}
		// Counts the rows of the select with no bound arguments, so any values must already be
		// inside the clause text.
		return st.getCount(StrSql.toString(), new String[] {});
	}

	/**
	 * 删除表底下的全部数据
	 */
	public void delAll() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The always-true where removes every row.
		st.execSQL("delete from CONTACTS where 1 = 1");
	}

	/**
	 * 删除符合条件的数据
	 * 
	 * @param StrWhere
	 */
	public void delWhere(String StrWhere) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		StringBuffer StrSql = new StringBuffer("delete from CONTACTS where 1 = 1");
		// A null or empty clause leaves only "where 1 = 1", so every row is deleted, as in delAll.
		if (StrWhere != null && !"".equals(StrWhere)) {
			StrSql.append(" and " + StrWhere);
		}
		st.execSQL(StrSql.toString());
	}
	/**
	 * 根据ID删除数据
	 * @param id
	 */
	public void delForId(int id) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The int id is concatenated directly; for example, 7 gives "... and _id = 7".
		st.execSQL("delete from CONTACTS where 1 = 1 and _id = " + id);
	}

	/**
	 * 更新
	 * 
	 * @param contacts
	 */
	public void updateStatus(Contacts contacts) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues newValues = new ContentValues();

		newValues.put("userId", contacts.getUserId());
		newValues.put("cloudId", contacts.getCloudId());
		newValues.put("isNew", contacts.getIsNew());
		newValues.put("headUrl", contacts.getHeadUrl());
		newValues.put("name", contacts.getName());
		newValues.put("position", contacts.getPosition());
		newValues.put("company", contacts.getCompany());
		newValues.put("phone", contacts.getPhone());
		newValues.put("telePhone", contacts.getTelePhone());
		newValues.put("address", contacts.getAddress());
		newValues.put("fax", contacts.getFax());
		newValues.put("email", contacts.getEmail());
		newValues.put("webUrl", contacts.getWebUrl());
		newValues.put("cardId", contacts.getCardId());
		// The row is found by _id, so the object must carry the id read from the table. All
		// fourteen columns are overwritten with the object's current values.
		st.updateById(TABLE_NAME, contacts.getId() + "", newValues);
	}

	public void updateList(List<Contacts> list) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		for (Contacts contacts : list) {
			ContentValues newValues = new ContentValues();
			newValues.put("userId", contacts.getUserId());
			newValues.put("cloudId", contacts.getCloudId());
			newValues.put("isNew", contacts.getIsNew());
			newValues.put("headUrl", contacts.getHeadUrl());
			newValues.put("name", contacts.getName());
			newValues.put("position", contacts.getPosition());
			newValues.put("company", contacts.getCompany());
			newValues.put("phone", contacts.getPhone());
			newValues.put("telePhone", contacts.getTelePhone());
			newValues.put("address", contacts.getAddress());
			newValues.put("fax", contacts.getFax());
			newValues.put("email", contacts.getEmail());
			newValues.put("webUrl", contacts.getWebUrl());
			newValues.put("cardId", contacts.getCardId());
			// One update per element; an empty list writes nothing.
			st.updateById(TABLE_NAME, contacts.getId() + "", newValues);
		}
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
		StringBuffer StrSql = new StringBuffer("UPDATE CONTACTS SET " + StrSet
				+ " WHERE 1=1");
		if (StrWhere != null && !"".equals(StrWhere)) {
			// Both parts are raw SQL: upWhere("isNew = 0", "userId = 5") runs "UPDATE CONTACTS SET
			// isNew = 0 WHERE 1=1 and userId = 5". Without a where clause, every row is updated.
			StrSql.append(" and " + StrWhere);
		}
		st.execSQL(StrSql.toString());// 更新符合条件的数据
	}

	/**
	 * 根据条件获取联系人列表
	 * 
	 * @return List<Contacts>
	 */
	public List<Contacts> getAllContacts(String StrWhere) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);

		StringBuffer StrSql = new StringBuffer(
				"select * from CONTACTS where 1=1");
		if (StrWhere != null && !"".equals(StrWhere)) {
			StrSql.append(" and " + StrWhere);
		}
		// Each row of the query becomes one Contacts through the mapper below; a null or empty
		// StrWhere returns the whole table.
		List<Contacts> contactsList = st
				.queryForList(new SQLiteTemplate.RowMapper<Contacts>() {
					@Override
					public Contacts mapRow(Cursor rs, int rowNum) {
						Contacts model = new Contacts();

						// Columns are looked up by name for each row, so the names must match the
						// table and the write methods. _id is read back so that later updates can
						// target the row.
						model.setId(rs.getInt(rs.getColumnIndex("_id")));
						model.setUserId(rs.getInt(rs.getColumnIndex("userId")));
						model.setCloudId(rs.getString(rs
								.getColumnIndex("cloudId")));
						model.setIsNew(rs.getInt(rs.getColumnIndex("isNew")));
						model.setHeadUrl(rs.getString(rs
								.getColumnIndex("headUrl")));
						model.setName(rs.getString(rs.getColumnIndex("name")));
						model.setPosition(rs.getString(rs
								.getColumnIndex("position")));
						model.setCompany(rs.getString(rs
								.getColumnIndex("company")));
						model.setPhone(rs.getString(rs.getColumnIndex("phone")));
						model.setTelePhone(rs.getString(rs
								.getColumnIndex("telePhone")));
						model.setAddress(rs.getString(rs
								.getColumnIndex("address")));
						model.setFax(rs.getString(rs.getColumnIndex("fax")));
						model.setEmail(rs.getString(rs.getColumnIndex("email")));
						model.setWebUrl(rs.getString(rs
								.getColumnIndex("webUrl")));
						model.setCardId(rs.getString(rs
								.getColumnIndex("cardId")));

						return model;
					}
				}, StrSql.toString(), null);
		return contactsList;
	}

}
