/*
 * Returns the chosen folder to the caller with RESULT_OK. The result is currentPath, unless
 * selectedPosition points at a row in folderItems whose file is set; then that row's absolute path
 * is used instead. For example, with currentPath a/b and its subfolder c selected, the result is
 * a/b/c.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.view.FolderItem;

/**
 * 目录选择的确定：选中的目录（没有选中时为当前目录）以 EXTRA_FOLDER_PATH 交回调用的界面，然后关闭。
 */
public class FolderSelectOkListener implements View.OnClickListener {

	/** 结果 Intent 中所选目录的绝对路径 */
	public static final String EXTRA_FOLDER_PATH = "folderPath";

	private final FolderSelectActivity activity;

	public FolderSelectOkListener(FolderSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String path = activity.currentPath;
		int position = activity.selectedPosition;
		// INVALID_POSITION means no row is selected. The size check covers a position left over
		// after the list has shrunk.
		if (position != AdapterView.INVALID_POSITION && position < activity.folderItems.size()) {
			FolderItem item = (FolderItem) activity.folderItems.get(position);
			// A selected row with no File falls back to currentPath.
			if (item.file != null) {
				path = item.file.getAbsolutePath();
			}
		}
		Intent result = new Intent();
		result.putExtra(EXTRA_FOLDER_PATH, path);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
