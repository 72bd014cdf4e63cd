/*
 * Saves and queries Store rows in TABLE_STORE through the application's shared DbHelper, creating
 * the table in the constructor. insertOrUpdate inserts when the id is null and reads back the
 * generated id, otherwise updates the row with that id; either way the id is returned as a string.
 */
package com.hd.ytb.bean_dao.bean_base_dao;

import android.content.Context;

import com.hd.ytb.app.MyApp;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.db.DbHelper;

import java.util.List;

public class StoreDao {

	private MyApp ap;
	private DbHelper db;
	private String tableName = "TABLE_STORE";

	public StoreDao(Context context) {
		ap = (MyApp) context.getApplicationContext();
		db = ap.db;
		db.checkOrCreateTable(Store.class);
	}

	/***
	 *
	 *
	 * 公用Dao
	 *
	 *
	 * **/
	public String insertOrUpdate(Store vo) {

		Long id = vo.getId();
		if (id == null) {
			db.save(vo);
			Long newId = db.getLastInsertId(tableName);
			vo.setId(newId);
		} else {
			db.update(vo);
		}
		return String.valueOf(vo.getId());
	}

	public List<Store> getAllData() {
		// Returns only rows whose storeType is 0.
		return db.queryList(Store.class, ":storeType= ?", 0);
	}

	public List<Store> getAllWay() {
		return db.queryList(Store.class, "","storeType",new Object[]{""});
	}

	public boolean deleteTable()  {
		Boolean result = false;
		try {
			// Removes every row; any exception is reported as false.
			db.getDb().execSQL("delete from " + tableName);
			result=true;
		} catch (Exception e) {
			result=false;
		}
		return result;
	}
}
