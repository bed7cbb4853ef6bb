/*
 * Runnable that forwards one category index, fixed when it is built, to loadChildren of the
 * original recommend page.
 */
package com.brinevik.android.activity;

/**
 * 在后台线程取原创推荐页第 groupPosition 个分类的内容。
 */
class ChildLoader implements Runnable {

	private final OriginalRecommend2Activity activity;
	private final int groupPosition;

	ChildLoader(OriginalRecommend2Activity activity, int groupPosition) {
		this.activity = activity;
		this.groupPosition = groupPosition;
	}

	@Override
	public void run() {
		activity.loadChildren(groupPosition);
	}
}
