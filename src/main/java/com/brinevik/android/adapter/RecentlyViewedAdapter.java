/*
 * Recently viewed list whose second line shows viewing progress or time.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 最近浏览列表：每行封面、作品名（CartoonItem 的 name）、看到第几集（或浏览时间 appearTime）和简介。
 */
public class RecentlyViewedAdapter extends BaseItemAdapter {

	public RecentlyViewedAdapter(Context context, List viewedItems) {
		super(context, viewedItems);
	}

	@Override
	protected String subtitleOf(Object item) {
		String progress = ItemFields.text(item, "contentName", "chapterName", "lastContent", "viewTime", "time", "appearTime");
		// The fields are tried in the listed order; if none is set, the inherited second line is
		// used.
		return progress.length() > 0 ? progress : super.subtitleOf(item);
	}
}
