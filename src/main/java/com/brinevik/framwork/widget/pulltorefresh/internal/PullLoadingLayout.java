/*
 * Small centred text hint that starts hidden and switches between a pull prompt and a release
 * prompt once shown. The pull wording depends on the mode fixed at construction: PULL_FROM_END
 * gets the load text, and any other mode gets the refresh text.
 */
package com.brinevik.framwork.widget.pulltorefresh.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinevik.framwork.widget.pulltorefresh.PullMode;

/**
 * 列表一角的小提示：到了可以拉动刷新的一端时显示，拉动时提示“下拉/上拉刷新”，够远时提示“松开刷新”
 */
public class PullLoadingLayout extends FrameLayout {

	private final PullMode mode;
	private final TextView hintView;

	public PullLoadingLayout(Context context, PullMode mode) {
		super(context);
		this.mode = mode;
		hintView = new TextView(context);
		hintView.setTextSize(12);
		hintView.setGravity(Gravity.CENTER);
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		hintView.setPadding(padding, padding, padding, padding);
		addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		showPullHint();
		// Starts GONE, so it takes no layout space until show is called.
		setVisibility(View.GONE);
	}

	public void showPullHint() {
		hintView.setText(mode == PullMode.PULL_FROM_END ? "上拉加载" : "下拉刷新");
	}

	public void showReleaseHint() {
		hintView.setText("松开刷新");
	}

	public boolean isVisible() {
		return getVisibility() == View.VISIBLE;
	}

	public void show() {
		// Resets the text to the pull hint first, so a release hint left from an earlier pull
		// never carries over.
		showPullHint();
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
