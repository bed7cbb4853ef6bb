/*
 * Draws each folder entry with a FolderListItemView, reusing a recycled view of that type and
 * creating one otherwise.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.view.FolderItem;
import com.brinevik.android.view.FolderListItemView;

import java.util.List;

/**
 * 下载目录选择列表：每行一个 FolderListItemView（目录图标或“返回上级”、目录名、选中标记）。
 * 与页面共用同一个 FolderItem 列表，页面清空重填后 notifyDataSetChanged。
 */
public class FolderAdapter extends BaseItemAdapter {

	public FolderAdapter(Context context, List folderItems) {
		super(context, folderItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderListItemView row = convertView instanceof FolderListItemView ? (FolderListItemView) convertView
				: new FolderListItemView(context);
		Object item = getItem(position);
		// An item that is not a FolderItem is not bound, so a reused view keeps its previous
		// content.
		if (item instanceof FolderItem) {
			row.bindItem((FolderItem) item);
		}
		return row;
	}
}
