/*
 * Builds the long-press menu for a folder row, with the folder's name as the title. Open is always
 * added. Delete is added only for rows that are not the parent-folder entry, so "go up" can never
 * be deleted from this menu.
 */
package com.brinevik.android.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.R;
import com.brinevik.android.view.FolderItem;

/**
 * 目录列表的长按菜单：打开、删除（“返回上级”项只能打开）。选中的菜单项由 onContextItemSelected 处理。
 */
public class FolderContextMenuListener implements View.OnCreateContextMenuListener {

	private final FolderSelectActivity activity;

	public FolderContextMenuListener(FolderSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// A menu not raised from an adapter row carries no position, so no menu is built.
		if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
			return;
		}
		// The position indexes folderItems directly, so that list must hold the same rows, in the
		// same order, as the adapter.
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		FolderItem item = (FolderItem) activity.folderItems.get(position);
		menu.setHeaderTitle(item.name);
		menu.add(0, R.id.menu_open, 0, R.string.menu_open);
		if (!item.isParent) {
			menu.add(0, R.id.menu_delete, 1, R.string.menu_delete);
		}
	}
}
