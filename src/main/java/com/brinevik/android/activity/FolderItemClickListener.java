/*
 * Uses two-step selection. The first tap on a folder marks it as the only selected row, through
 * each item's selected flag and activity.selectedPosition. A second tap on that same row, or any
 * tap on the parent entry, sets currentPath to that folder and reloads the list. For example,
 * tapping row 3 selects it, and tapping row 3 again enters it.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.view.FolderItem;

import java.io.File;

/**
 * 目录列表的点击：“返回上级”项回到上级目录；其他项成为选中的目录（只选中一个），再点一次进入该目录。
 */
public class FolderItemClickListener implements AdapterView.OnItemClickListener {

	private final FolderSelectActivity activity;

	public FolderItemClickListener(FolderSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FolderItem item = (FolderItem) activity.folderItems.get(position);
		File file = item.file;
		// A second tap counts only when the row's flag and the stored position agree.
		if (item.isParent || (item.selected && position == activity.selectedPosition)) {
			// A row without a File can't be entered, so the tap is ignored.
			if (file != null) {
				activity.currentPath = file.getAbsolutePath();
				// The old selection refers to the previous folder's rows, so it is reset before
				// refreshFolderList rebuilds them.
				activity.selectedPosition = AdapterView.INVALID_POSITION;
				activity.refreshFolderList();
			}
			return;
		}
		// Clearing every flag first keeps at most one row selected.
		for (Object other : activity.folderItems) {
			((FolderItem) other).selected = false;
		}
		item.selected = true;
		activity.selectedPosition = position;
		activity.adapter.notifyDataSetChanged();
	}
}
