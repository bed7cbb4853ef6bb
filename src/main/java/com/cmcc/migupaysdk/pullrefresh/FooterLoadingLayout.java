/*
 * Builds a horizontal footer from a small spinner and a hint text, and switches them among three
 * states through setState. The loading state shows the spinner. The reset and no-more-data states
 * hide it and show either a fixed hint or the configurable no-more text. PullToRefreshBase drives
 * these states.
 */
package com.cmcc.migupaysdk.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载布局：加载中 / 上拉加载更多 / 无更多数据
 */
public class FooterLoadingLayout extends LinearLayout {

	public static final int STATE_RESET = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_NO_MORE_DATA = 2;

	private final ProgressBar progressBar;
	private final TextView hintView;
	private String noMoreDataText = "没有更多数据了";
	private int state = STATE_RESET;

	public FooterLoadingLayout(Context context) {
		this(context, null);
	}

	public FooterLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Converts 10 dp to pixels, so 15 px at density 1.5. The value serves as the outer padding
		// and as the gap before the hint.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		hintView = new TextView(context);
		hintView.setPadding(padding, 0, 0, 0);
		addView(progressBar);
		addView(hintView);
		// Applies the reset look at once, so the spinner is hidden and the hint is set before the
		// first layout.
		setState(STATE_RESET);
	}

	/** 无更多数据时显示的文字 */
	public void setNoMoreDataText(String text) {
		noMoreDataText = text;
		// Repaints only while already in the no-more state; otherwise the new text is picked up on
		// the next setState.
		if (state == STATE_NO_MORE_DATA) {
			hintView.setText(text);
		}
	}

	/** 与 setNoMoreDataText 相同 */
	public void setNoMoreHint(String text) {
		setNoMoreDataText(text);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		case STATE_LOADING:
			progressBar.setVisibility(VISIBLE);
			hintView.setText("正在加载...");
			break;
		case STATE_NO_MORE_DATA:
			progressBar.setVisibility(GONE);
			hintView.setText(noMoreDataText);
			break;
		// Any unknown value also lands here, though it is still stored as state.
		default:
			progressBar.setVisibility(GONE);
			hintView.setText("上拉加载更多");
			break;
		}
	}
}
