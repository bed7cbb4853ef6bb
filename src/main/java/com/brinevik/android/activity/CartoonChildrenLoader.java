/*
 * Runnable that forwards one category index, fixed when it is built, to loadChildren of the
 * cartoon recommend page.
 */
package com.brinevik.android.activity;

/**
 * 在后台线程取漫画推荐页第 groupPosition 个分类的内容。
 */
class CartoonChildrenLoader implements Runnable {

	private final CartoonRecommendActivity activity;
	private final int groupPosition;

	CartoonChildrenLoader(CartoonRecommendActivity activity, int groupPosition) {
		this.activity = activity;
		this.groupPosition = groupPosition;
	}

	@Override
	public void run() {
		activity.loadChildren(groupPosition);
	}
}
