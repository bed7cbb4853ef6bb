/*
 * Enumerates allowed pull directions. Its helpers say whether pulling is allowed and which end
 * takes part, with BOTH enabling header and footer.
 */
package com.brinevik.framwork.widget.pulltorefresh;

/**
 * 下拉刷新控件允许的拉动方向
 */
public enum PullMode {
	/** 不能拉动 */
	DISABLED,
	/** 从顶端往下拉 */
	PULL_FROM_START,
	/** 从底端往上拉 */
	PULL_FROM_END,
	/** 两端都可以 */
	BOTH;

	public boolean permitsPullToRefresh() {
		return this != DISABLED;
	}

	public boolean showHeaderLoadingLayout() {
		return this == PULL_FROM_START || this == BOTH;
	}

	public boolean showFooterLoadingLayout() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
