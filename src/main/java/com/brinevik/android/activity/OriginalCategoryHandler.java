/*
 * Handles the category page's background-load results on its Looper's thread. Both codes remove
 * dialog 1 first; then a loaded group redraws the expandable list, and an empty group toasts a
 * load fault.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.Toast;

import com.brinevik.android.R;

/**
 * 原创分类页的消息：1000 某一组的数据已取到并缓存，刷新列表；1001 该组没有数据。
 * 两种情况都关闭“数据加载中”对话框（id 1）。
 */
class OriginalCategoryHandler extends Handler {

	static final int MSG_GROUP_LOADED = 1000;
	static final int MSG_GROUP_EMPTY = 1001;

	private final AbsOriginalCategoryActivity activity;

	OriginalCategoryHandler(AbsOriginalCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_GROUP_LOADED:
			activity.removeDialog(1);
			ExpandableListAdapter adapter = activity.categoryList.getExpandableListAdapter();
			// Only a BaseExpandableListAdapter can be notified. With no adapter, or an adapter of
			// another type, the list is left as it is.
			if (adapter instanceof BaseExpandableListAdapter) {
				((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
			}
			break;
		case MSG_GROUP_EMPTY:
			activity.removeDialog(1);
			Toast.makeText(activity, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT).show();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
