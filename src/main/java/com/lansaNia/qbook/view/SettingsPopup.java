/*
 * Builds the settings panel in code: a text size row, a brightness slider and a row of theme
 * buttons, all wired to ReadController and shown in a focusable popup. The slider's start position
 * is read from ReaderSettings only once, when the popup is built. An optional animation plays on
 * the content each time show is called.
 */
package com.lansaNia.qbook.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.lansaNia.qbook.reader.ReadController;
import com.lansaNia.qbook.reader.ReaderSettings;

/**
 * 阅读设置面板：字号加减、亮度、主题（1-10号），改动交给 ReadController；显示在底部菜单上方
 */
public class SettingsPopup {

	private static final int THEME_COUNT = 10;

	private final PopupWindow popup;
	private final LinearLayout content;
	private Animation showAnimation;

	public SettingsPopup(Activity activity, final ReadController controller) {
		content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.argb(230, 40, 40, 40));

		LinearLayout sizeRow = new LinearLayout(activity);
		Button smaller = new Button(activity);
		smaller.setText("A-");
		smaller.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two points per tap; ReaderSettings clamps the result to its range.
				controller.changeTextSize(-2);
			}
		});
		Button larger = new Button(activity);
		larger.setText("A+");
		larger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.changeTextSize(2);
			}
		});
		sizeRow.addView(smaller);
		sizeRow.addView(larger);
		content.addView(sizeRow);

		SeekBar brightness = new SeekBar(activity);
		brightness.setMax(100);
		float level = ReaderSettings.getBrightness();
		// Brightness that follows the system (negative) starts at the middle; a level of 0.4
		// starts at 40.
		brightness.setProgress(level < 0 ? 50 : Math.round(level * 100));
		brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Skips changes made in code, such as the setProgress call above.
				if (fromUser) {
					// 不到 0.05 时屏幕几乎全黑
					controller.changeBrightness(Math.max(5, progress) / 100f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		content.addView(brightness);

		LinearLayout themeRow = new LinearLayout(activity);
		for (int i = 1; i <= THEME_COUNT; i++) {
			// Copied into a final local so that each listener keeps its own number, from 1 to 10.
			final int theme = i;
			Button button = new Button(activity);
			button.setText(String.valueOf(i));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.changeTheme(theme);
				}
			});
			// Zero width with weight 1 gives the ten buttons equal shares of the row.
			themeRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(themeRow);

		// The last argument makes the popup focusable, so it gets key events such as back.
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		// Works together with setOutsideTouchable so that a tap outside dismisses the popup.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	public void setShowAnimation(Animation animation) {
		this.showAnimation = animation;
	}

	/** 显示在 anchor 底边之上 offset 像素处（anchor 为底部菜单，offset 为它的高度） */
	public void show(View anchor, int offset) {
		// With Gravity.BOTTOM the y offset is measured upward from the bottom edge.
		popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, offset);
		if (showAnimation != null) {
			content.startAnimation(showAnimation);
		}
	}
}
