package com.obdero.ebk.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮adapter
 *
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取item个数
	 * @return the items count
	 */
	int getItemsCount();
	
	// Layout
	
	/**
	 * 获取item view
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * 空布局view
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	// Data changing
	
	/**
	 * 注册观察者.一般集合数改变的时候通知这个改变
	 * @param observer the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 取消注册已定义好的观察者
	 * @param observer the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
