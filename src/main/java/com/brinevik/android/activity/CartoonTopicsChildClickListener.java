/*
 * Fills the open hook of ChildItemClickListener, which has already fetched the child and skipped
 * nulls, by opening the item as a cartoon.
 */
package com.brinevik.android.activity;

/**
 * 漫画专题作品列表点击一部作品：打开该作品的详情。
 */
class CartoonTopicsChildClickListener extends ChildItemClickListener {

	private final CartoonTopicsListActivity activity;

	CartoonTopicsChildClickListener(CartoonTopicsListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void open(Object item) {
		OpusOpener.openCartoon(activity, item);
	}
}
