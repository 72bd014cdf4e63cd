package com.hd.ytb.city_wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮试图适配器
 * Declares methods needed to build view-based wheel implementations
 */
public interface WheelViewAdapter {
	/**
	 * 返回当前条目总长度
	 * Returns count of items in wheel
	 *
	 * @return the count of wheel items count
	 */
	int getItemsCount();

	/**
	 * 获取指定索引下的条目视图
	 * @param index 条目索引
	 * @param convertView 回收的视图
	 * @param parent 父容器视图
	 * @return 指定条目视图
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Unlike getItem it takes no index, so the view cannot depend on a particular item.
	 * convertView may be a recycled view.
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册数据观察者
	 * @param observer 数据集监听器
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销数据观察者
	 * @param observer 数据集监听器
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
