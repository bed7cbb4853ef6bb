/*
 * One instance is made per category button and holds that button's index and ChannelItem. A click
 * passes the clicked view as a RadioButton, together with the item and WHERE_CLICK, to the
 * activity's selectTab. getIndex returns the index given at construction.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.RadioButton;

import com.brinevik.model.dto.ChannelItem;

/**
 * 资讯频道顶部分类按钮的点击：显示该分类的资讯列表。
 * 启动时自动选中的默认分类以 where=0 打开；用户点击的分类以 where=1 打开。
 */
class InfomationTabClickListener implements View.OnClickListener {

	/** 由用户点击打开 */
	static final int WHERE_CLICK = 1;

	private final InfomationActivity activity;
	private final int index;
	private final ChannelItem infoItem;

	InfomationTabClickListener(InfomationActivity activity, int index, ChannelItem infoItem) {
		this.activity = activity;
		this.index = index;
		this.infoItem = infoItem;
	}

	@Override
	public void onClick(View v) {
		// The cast requires this listener to be set only on RadioButtons; any other view would
		// throw ClassCastException.
		activity.selectTab((RadioButton) v, infoItem, WHERE_CLICK);
	}

	int getIndex() {
		return index;
	}
}
