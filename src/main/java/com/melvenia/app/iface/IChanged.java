/*
 * Callbacks a paged fragment receives when it becomes selected and when it stops being selected.
 */
package com.melvenia.app.iface;

/**
 * 分页中的页面被选中/离开时的回调
 */
public interface IChanged {

	void onFragmentSelected();

	void onFragmentUnSelected();
}
