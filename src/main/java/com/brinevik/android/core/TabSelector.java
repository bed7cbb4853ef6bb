/*
 * Screens that can switch to the tab at a given index.
 */
package com.brinevik.android.core;

/**
 * 可按序号切换页签的界面。
 */
public interface TabSelector {

	void checkTab(int index);
}
