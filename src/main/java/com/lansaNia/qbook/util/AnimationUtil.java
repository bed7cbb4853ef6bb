/*
 * Maps an AnimationType name to an enter-only or exit-only transition for the activity change that
 * was just made.
 */
package com.lansaNia.qbook.util;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.R;
import com.lansaNia.qbook.constant.AnimationType;

/**
 * 页面切换动画：按 AnimationType 的名称给刚开始或刚结束的页面放对应的进出动画
 */
public class AnimationUtil {

	/**
	 * 在 startActivity 或 finish 之后调用；不认识的类型不放动画
	 */
	public static void playAnimation(Activity activity, String animationType) {
		AnimationType type;
		try {
			// valueOf throws for an unknown name and for null; both are caught, and then no
			// animation plays.
			type = AnimationType.valueOf(animationType);
		} catch (RuntimeException e) {
			return;
		}
		switch (type) {
			case ANI_ONE:
				// The first three types set only an enter animation, and the last three set only
				// an exit animation.
				activity.overridePendingTransition(R.anim.fade, 0);
				break;
			case ANI_TWO:
				activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				break;
			case ANI_THREE:
				activity.overridePendingTransition(R.anim.popup_left_to_center, 0);
				break;
			case ANI_FORE:
				activity.overridePendingTransition(0, R.anim.fade_out);
				break;
			case ANI_FIVE:
				activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
				break;
			case ANI_SIX:
				activity.overridePendingTransition(0, R.anim.popup_center_to_left);
				break;
			default:
				break;
		}
	}

	/**
	 * 打开 intent 的页面并放 animationType 的动画
	 */
	public static void startActivity(Activity activity, Intent intent, String animationType) {
		// overridePendingTransition has to follow startActivity, which is why the calls come in
		// this order.
		activity.startActivity(intent);
		playAnimation(activity, animationType);
	}
}
