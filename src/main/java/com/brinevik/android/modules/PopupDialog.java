/*
 * Builds a title-less dialog that closes on an outside touch and places its window by gravity
 * offsets.
 */
package com.brinevik.android.modules;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 弹出式选择框：用给定的样式显示一个视图，窗口相对屏幕中心偏移 (x, y) 像素，大小取自 params。
 */
public class PopupDialog extends Dialog {

	public PopupDialog(Context context, int x, int y, int theme, View layout,
			LinearLayout.LayoutParams params) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout, params);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.gravity = Gravity.CENTER;
			// With CENTER gravity, x and y shift the window from the screen centre; for example, y
			// = 100 moves it 100 px down.
			attributes.x = x;
			attributes.y = y;
			// Only the width is copied to the window; the height keeps the window's default.
			attributes.width = params.width;
			window.setAttributes(attributes);
		}
	}
}
