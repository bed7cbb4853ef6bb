/*
 * Shows a one-time guide dialog for each guide type, and records in ThemeManager, under a per-type
 * key, that it has been shown. show returns early for a missing or finishing activity, a null
 * type, or a type already shown.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.melvenia.common.enums.VipGuideType;
import com.brinevik.android.R;
import com.brinevik.framwork.util.ThemeManager;

/**
 * 会员引导：每种引导只显示一次（是否显示过记在ThemeManager里），点"知道了"关闭
 */
public class VipGuideHelper {

	private VipGuideHelper() {
	}

	/**
	 * 这种引导还没显示过时在页面上显示它
	 */
	public static void show(Activity activity, VipGuideType type) {
		if (activity == null || activity.isFinishing() || type == null) {
			return;
		}
		String key = shownKey(type);
		if (ThemeManager.getBoolean(key)) {
			return;
		}
		// The flag is saved before the dialog is built, so the guide counts as shown even if the
		// user leaves without pressing a button.
		ThemeManager.putBoolean(key, true);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_guide_layout);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		// Both buttons and the whole frame close the dialog, so a tap anywhere on the guide
		// dismisses it.
		dialog.findViewById(R.id.guideKnowBtn).setOnClickListener(close);
		dialog.findViewById(R.id.guideKnowBtn1).setOnClickListener(close);
		dialog.findViewById(R.id.frameLayout).setOnClickListener(close);
		dialog.show();
	}

	static String shownKey(VipGuideType type) {
		// For a type whose toString is "A" the key is "vip_guide_shown_A", giving one flag per
		// type.
		return "vip_guide_shown_" + type.toString();
	}
}
