/*
 * Adds no behaviour to DetailContextMenuListener; the constructor just passes the activity
 * through.
 */
package com.brinevik.android.activity;

/**
 * 主题下载条目的上下文菜单：与下载明细相同，打开（安装）、删除（由 onContextItemSelected 处理）。
 */
class ThemeContextMenuListener extends DetailContextMenuListener {

	ThemeContextMenuListener(DownloadedOpusActivity activity) {
		super(activity);
	}
}
