/*
 * Runnable that forwards one category index, fixed when it is built, to loadChildren of the theme
 * recommend page.
 */
package com.brinevik.android.activity;

/**
 * 在后台线程取主题推荐页第 groupPosition 个分类的专题。
 */
class ChildLoadRunnable implements Runnable {

	private final ThemeNew2Activity activity;
	private final int groupPosition;

	ChildLoadRunnable(ThemeNew2Activity activity, int groupPosition) {
		this.activity = activity;
		this.groupPosition = groupPosition;
	}

	@Override
	public void run() {
		activity.loadChildren(groupPosition);
	}
}
