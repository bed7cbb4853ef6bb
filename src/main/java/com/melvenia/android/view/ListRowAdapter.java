package com.melvenia.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.Collection;
import java.util.List;

/**
 * 列表页的文字行适配器：条目就是页面持有的列表（页面改列表后调notifyDataSetChanged）；
 * 编辑模式下的可勾选行由checkedRow给出
 */
abstract class ListRowAdapter<T> extends BaseAdapter {

	private final List<T> items;

	ListRowAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 换上新的条目并刷新；没有条目时显示emptyView
	 */
	void show(Collection<? extends T> data, View emptyView) {
		items.clear();
		items.addAll(data);
		notifyDataSetChanged();
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 多选行：编辑模式下显示勾选框（选中或未选中），否则不显示
	 */
	static CheckedTextView checkedRow(Context context, View convertView, ViewGroup parent, boolean editMode,
			boolean isChecked) {
		CheckedTextView view = (CheckedTextView) convertView;
		if (view == null) {
			view = (CheckedTextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		if (editMode) {
			view.setCheckMarkDrawable(isChecked ? android.R.drawable.checkbox_on_background
					: android.R.drawable.checkbox_off_background);
		} else {
			view.setCheckMarkDrawable(null);
		}
		view.setChecked(isChecked);
		return view;
	}
}
