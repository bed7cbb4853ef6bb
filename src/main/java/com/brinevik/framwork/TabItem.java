/*
 * Tab menu entry with a default-selected flag and a lazily created page; getFragment calls
 * createFragment on first use and caches the result.
 */
package com.brinevik.framwork;

/**
 * 分页菜单中的一项：是否默认选中；子类给出该项的内容
 */
public abstract class TabItem {

	protected boolean defaultSelected;
	private BaseFragement fragment;

	public TabItem(Boolean defaultSelected) {
		// A null flag counts as false.
		this.defaultSelected = defaultSelected != null && defaultSelected;
	}

	public boolean isDefaultSelected() {
		return defaultSelected;
	}

	/**
	 * 该项的页（第一次取时创建）
	 */
	public BaseFragement getFragment() {
		// A null from createFragment is not cached, so the next call tries again.
		if (fragment == null) {
			fragment = createFragment();
		}
		return fragment;
	}

	protected abstract BaseFragement createFragment();

	/** 该项被选中 */
	public void onSelected() {
	}

	/** 该项不再选中 */
	public void onUnselected() {
	}
}
