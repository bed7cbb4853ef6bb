/*
 * Paged theme list that adds only a channel id, kept for the page to use when it opens a theme.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 主题频道“更多”的分页列表：每行预览图、主题名和简介；channelId 是打开主题时的频道。
 */
public class ThemeMoreAdapter extends BaseItemAdapter {

	/** 频道 id */
	private final String channelId;

	public ThemeMoreAdapter(Context context, List list, String channelId) {
		super(context, list);
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}
}
