/*
 * Handles the new-folder dialog's confirm button: it checks the typed name, joins it onto
 * parentPath, asks the folder activity to create it, toasts the outcome and refreshes the list.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.brinevik.android.R;
import com.brinevik.util.ToastUtil;

import java.io.File;

/**
 * 新建文件夹对话框的确定：在 parentPath 下建输入的名称的文件夹，然后刷新目录列表。
 */
public class NewFolderConfirmListener implements DialogInterface.OnClickListener {

	private final FolderSelectActivity activity;
	private final EditText editText;
	private final Context context;
	private final String parentPath;

	public NewFolderConfirmListener(FolderSelectActivity activity, EditText editText, Context context,
			String parentPath) {
		this.activity = activity;
		this.editText = editText;
		this.context = context;
		this.parentPath = parentPath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Surrounding spaces are trimmed, so a name made only of spaces counts as empty.
		String name = editText.getText().toString().trim();
		// a name must be one path element
		if (name.length() == 0 || name.contains(File.separator) || ".".equals(name) || "..".equals(name)) {
			ToastUtil.show(context, context.getString(R.string.toast_folder_name_invalid));
			return;
		}
		// A separator is added only when parentPath lacks a trailing one, so parent "/sdcard/" and
		// name "a" give "/sdcard/a", and so does parent "/sdcard".
		String path = parentPath.endsWith(File.separator) ? parentPath + name : parentPath + File.separator + name;
		if (activity.createFolder(path)) {
			ToastUtil.show(context, context.getString(R.string.toast_folder_created));
		} else {
			ToastUtil.show(context, context.getString(R.string.toast_folder_create_failed));
		}
		// The list refreshes whether or not creation succeeded.
		activity.refreshFolderList();
	}
}
