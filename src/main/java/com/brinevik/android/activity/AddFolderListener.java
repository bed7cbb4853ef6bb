/*
 * Opens the activity's new-folder dialog with a parent path worked out from the activity's current
 * path and its selection. It only reads that state and never changes it.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.view.FolderItem;

/**
 * “新建文件夹”：在选中的目录（没有选中时在当前目录）下新建。
 */
public class AddFolderListener implements View.OnClickListener {

	private final FolderSelectActivity activity;

	public AddFolderListener(FolderSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String parentPath = activity.currentPath;
		int position = activity.selectedPosition;
		// A selection index at or beyond the list size is ignored, so the current path stays the
		// parent. A parent row or a row without a file is ignored in the same way.
		if (position != AdapterView.INVALID_POSITION && position < activity.folderItems.size()) {
			FolderItem item = (FolderItem) activity.folderItems.get(position);
			if (!item.isParent && item.file != null) {
				parentPath = item.file.getAbsolutePath();
			}
		}
		activity.createNewFolderDialog(activity, parentPath).show();
	}
}
