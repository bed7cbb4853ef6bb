/*
 * Abstract BaseAdapter backed by a list that is never null after construction or setData;
 * subclasses only build rows. setData replaces the list and addDatas appends a page, and neither
 * notifies observers itself.
 */
package com.melvenia.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，分页加载时追加数据；子类实现 getView
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater mInflater;
	protected List<T> list;

	public BaseListViewAdapter(Context context, List<T> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// The given list is kept, not copied, so addDatas also changes the caller's list.
		this.list = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		return list == null || position < 0 || position >= list.size() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when items are inserted before it.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public List<T> getList() {
		return list;
	}

	/** 替换全部数据 */
	public void setData(List<T> data) {
		this.list = data == null ? new ArrayList<T>() : data;
	}

	/** 追加一页数据 */
	public void addDatas(List<T> data) {
		if (data == null) {
			return;
		}
		if (list == null) {
			list = new ArrayList<T>();
		}
		list.addAll(data);
	}

	/**
	 * 网格每行的个数；0表示是列表（分页时按条数计算，不按行）
	 */
	public int getGridItemNum() {
		// Subclasses that show a grid return the column count.
		return 0;
	}
}
