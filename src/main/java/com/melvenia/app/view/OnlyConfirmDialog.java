/*
 * Shows a modal dialog with a message and a single button, built anew on each showDialog call from
 * the values given to the constructor. The title image depends on whether the type is CONFIRM, and
 * the window's position is adjusted before the dialog is shown. dismissDialog closes the most
 * recently built dialog, if there is one.
 */
package com.melvenia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.common.type.DialogType;
import com.brinevik.android.R;

/**
 * 对话框，仅显示确认按钮，用于提示！
 */
public class OnlyConfirmDialog {
	Context context;
	Dialog dialog;
	Display display;
	DialogType type = DialogType.CONFIRM;// 对话框类型：提示 。
	String message;// 展示信息
	String buttonText;// 按钮上的文字
	View.OnClickListener clickListener;// 监听器

	public OnlyConfirmDialog(Context context, DialogType type, String message,
			String buttonText, View.OnClickListener clickListener) {
		this.context = context;
		this.type = type;
		this.message = message;
		this.buttonText = buttonText;
		this.clickListener = clickListener;
	}

	public void showDialog() {
		dialog = new Dialog(context, R.style.dialogTancStyle);
		View view = View.inflate(context, R.layout.only_confirm_dialog_layout,
				null);
		ImageView titleText = (ImageView) view.findViewById(R.id.dialog_title);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		// Any type other than CONFIRM gets the prompt title image.
		if (type.equals(DialogType.CONFIRM)) {
			titleText.setBackgroundResource(R.drawable.confirm_title);
		} else {
			titleText.setBackgroundResource(R.drawable.prompt_title);
		}
		text.setText(message);// 设置显示信息

		Button sure = (Button) view.findViewById(R.id.btn_sure);
		sure.setText(buttonText);// 设置按钮的text
		// Without a listener the button only closes the dialog. A supplied listener replaces that
		// behaviour, so the caller must close the dialog with dismissDialog.
		if (clickListener == null) {
			// 默认按钮监听器
			final Dialog shown = dialog;
			sure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					shown.dismiss();
				}
			});
		} else {
			sure.setOnClickListener(clickListener);
		}
		view.findViewById(R.id.btn_cancel);

		dialog.setContentView(view);
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.x = 0;
		display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		// Offsets the window vertically by -50 px on displays at most 320 px tall and by -100 px
		// otherwise, with x reset to 0.
		if (display.getHeight() <= 320) {
			wl.y = -50;
		} else {
			wl.y = -100;
		}
		dialog.getWindow().setAttributes(wl);
		dialog.show();
	}

	/**
	 * 关闭Dialog
	 */
	public void dismissDialog() {
		// Does nothing if showDialog was never called.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
