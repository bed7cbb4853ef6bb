/*
 * Lets a page switch its content between list and grid layouts.
 */
package com.melvenia.app.iface;

/**
 * 页面的列表/网格显示方式切换
 */
public interface IChangedViewStyle {

	void changeListOrGrid();
}
