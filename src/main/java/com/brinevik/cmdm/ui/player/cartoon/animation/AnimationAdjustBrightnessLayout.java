/*
 * Stores a screen brightness value in the range 0–255, shows it on a progress bar, persists it
 * through AppPreferences and applies it to an Activity through DeviceHelp. The constructor loads
 * the saved value. setCurrentBrightness only clamps it and moves the bar. To apply it, call
 * setScreenBrightness. To keep it, call saveBrightness.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinevik.android.R;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.utils.DeviceHelp;

/**
 * 亮度调整组件
 *
 */
public class AnimationAdjustBrightnessLayout extends LinearLayout {

	private ProgressBar brightnessBar;
	private int brightness;

	public AnimationAdjustBrightnessLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
		loadBrightness();
	}

	private void loadBrightness() {
		brightness = AppPreferences.getCartoonBrightness();
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.activity_adjust_brightness_layout, this);

		brightnessBar = (ProgressBar) findViewById(R.id.brightnessProgressBar);
	}

	/**
	 * 设置亮度
	 *
	 * @param activity 当前播放界面
	 */
	public void setScreenBrightness(Activity activity) {
		//当未调节亮度时，brightness为-1，此时获取当前界面亮度并更改brightness值
		if (brightness == -1) {
			// On first use this adopts the screen's current brightness and saves it, replacing the
			// -1 marker; in this call it is not applied to the activity.
			brightness = DeviceHelp.getScreenBrightness(activity);
			saveBrightness();
		} else {
			DeviceHelp.setScreenBrightness(activity, brightness);
		}
	}

	/**
	 * 设置当前亮度
	 *
	 * @param currentBrightness 当前亮度
	 */
	public void setCurrentBrightness(int currentBrightness) {
		if (currentBrightness < 0) {
			currentBrightness = 0;
		}
		// Clamps into 0–255. Example: 300 becomes 255 and -5 becomes 0, and the bar shows the
		// clamped value.
		this.brightness = currentBrightness > 255 ? 255 : currentBrightness;
		brightnessBar.setProgress(brightness);
	}

	/**
	 * 获取当前亮度
	 *
	 * @return currentBrightness 当前亮度
	 */
	public int getCurrentBrightness() {
		return brightness;
	}

	/**
	 * 保存亮度
	 *
	 */
	public void saveBrightness() {
		AppPreferences.setCartoonBrightness(brightness);
	}
}
