package com.brinevik.android.activity;

import android.view.ContextMenu;
import android.view.View;

import com.brinevik.android.R;

/**
 * 主题下载条目的上下文菜单：打开（安装）、删除（由 onContextItemSelected 处理）。
 */
class ThemeContextMenuListener implements View.OnCreateContextMenuListener {

	private final DownloadedOpusActivity activity;

	ThemeContextMenuListener(DownloadedOpusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, R.id.menu_open, 0, R.string.menu_open);
		menu.add(0, R.id.menu_delete, 1, R.string.menu_delete);
	}
}
