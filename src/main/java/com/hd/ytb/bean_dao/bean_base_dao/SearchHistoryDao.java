/*
 * Keeps search history in TABLE_SEARCH through the application's shared DbHelper, at most four
 * entries per type. The constructor takes the helper from MyApp and ensures the table exists
 * before any query. insertOrUpdate reuses the id of an entry with the same name and type;
 * otherwise it evicts one entry when the type is full, saves, and reads back the new id.
 */
package com.hd.ytb.bean_dao.bean_base_dao;

import android.content.Context;

import com.hd.ytb.app.MyApp;
import com.hd.ytb.bean.bean_search.SearchHistoryBean;
import com.hd.ytb.db.DbHelper;

import java.util.List;

public class SearchHistoryDao {

	private MyApp ap;
	private DbHelper db;
	private String tableName = "TABLE_SEARCH";
	private int MaxHistory = 4;

	public SearchHistoryDao(Context context) {
		ap = (MyApp) context.getApplicationContext();
		db = ap.db;
		db.checkOrCreateTable(SearchHistoryBean.class);
	}

	/***
	 *
	 *
	 * 公用Dao
	 *
	 *
	 * **/
	public String insertOrUpdate(SearchHistoryBean vo) {

		// An existing row counts as the same entry only when both name and type match.
		SearchHistoryBean temp = getDataByName(vo.getName(),vo.getType());
		if (temp != null) {
			vo.setId(temp.getId());
			db.update(vo);
		} else {
			// With four stored entries of this type the check is true, so the entry with the
			// oldest time is deleted first and the type stays at four after the save.
			if (getCountByType(vo.getType()) >= MaxHistory) {
				deleteLastByType(vo.getType());
			}
			db.save(vo);
			// Read back right after save so the id belongs to the row just inserted; the caller
			// receives it as a string.
			Long newId = db.getLastInsertId(tableName);
			vo.setId(newId);
		}
		return String.valueOf(vo.getId());
	}

	/**
	 * 根据名称和type取出数据
	 * @param name
	 * @return
	 */
	public SearchHistoryBean getDataByName(String name,int type) {

		StringBuffer sql = new StringBuffer();
		sql.append(":name = ? and :type = ?");
		return db.queryFirst(SearchHistoryBean.class, sql.toString(), name,type);
	}

	/**
	 *  根据type，取出所有数据
	 * @param type
	 * @return
	 */
	public List<SearchHistoryBean> getAllDataByType(int type) {
		StringBuffer sql = new StringBuffer();
		// Newest first by time, so the last element of the list is the one with the oldest time.
		sql.append(":type = ? order by time desc");
		return db.queryList(SearchHistoryBean.class, sql.toString(), type);
	}

	public int getCountByType(int type) {
		StringBuffer sql = new StringBuffer();
		sql.append(":type = ? ");
		return db.getCount(SearchHistoryBean.class, sql.toString(), type);
	}

	public boolean deleteLastByType(int type) {
		List<SearchHistoryBean> beans = (List<SearchHistoryBean>) getAllDataByType(type);
		if (beans == null || beans.size() == 0) {
			return false;
		}
		SearchHistoryBean lastBean = beans.get(beans.size() - 1);
		Boolean result = false;
		try {
			// Any exception from the raw delete is reported as false rather than thrown.
			db.getDb().execSQL("delete from " + tableName + " where id = " + lastBean.getId());
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public boolean deleteByType(int type)  {
		Boolean result = false;
		try {
			// Removes every row of the given type at once.
			db.getDb().execSQL("delete from " + tableName + " where type = " + type);
			result=true;
		} catch (Exception e) {
			result=false;
		}
		return result;
	}
}
