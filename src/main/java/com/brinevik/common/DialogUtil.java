/*
 * Builds and shows at once a message dialog with the platform's OK and Cancel buttons, and returns
 * it so the caller can dismiss it; a null listener leaves that button only closing the dialog.
 */
package com.brinevik.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框。
 */
public class DialogUtil {

	/** 显示带“确定”“取消”的确认框 */
	public static AlertDialog showConfirmDialog(Context context, String message,
			DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, confirmListener)
				.setNegativeButton(android.R.string.cancel, cancelListener)
				.show();
	}
}
