/*
 * Inflates the given layout into a vertical LinearLayout that serves as a list footer.
 */
package com.brinevik.android.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 可滑动加载列表的尾部：“正在加载”提示，布局由 layoutId 给出。
 */
public class LoadingFooter extends LinearLayout {

	public LoadingFooter(Context context, int layoutId) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(layoutId, this, true);
		// Starts GONE, so it takes no space until the list shows it.
		setVisibility(GONE);
	}
}
