/*
 * Builds the long-press menu for download rows: open at order 0 and delete at order 1, both in
 * group 0. The owning activity's onContextItemSelected matches on these ids. No header title or
 * per-row check is added here.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.View;

import com.brinevik.android.R;

/**
 * 下载明细条目（和主题下载条目，见ThemeContextMenuListener）的上下文菜单：打开、删除（由 onContextItemSelected 处理）。
 */
class DetailContextMenuListener implements View.OnCreateContextMenuListener {

	private final Activity activity;

	DetailContextMenuListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, R.id.menu_open, 0, R.string.menu_open);
		menu.add(0, R.id.menu_delete, 1, R.string.menu_delete);
	}
}
