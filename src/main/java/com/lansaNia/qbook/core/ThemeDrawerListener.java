/*
 * Layout callback that sizes every child index to the full width and height it is given, and does
 * nothing before layout.
 */
package com.lansaNia.qbook.core;

import com.lansaNia.qbook.view.SilidingHorizontalScrollView;

/**
 * 阅读界面侧滑布局的子视图尺寸：第0个（目录背景层）与第1个（阅读面板）都占满整个视图区域
 */
public class ThemeDrawerListener implements SilidingHorizontalScrollView.ChildLayoutCallback {

	@Override
	public void onBeforeLayout() {
	}

	@Override
	public void measureChild(int index, int sW, int sH, int[] size) {
		size[0] = sW;
		size[1] = sH;
	}
}
