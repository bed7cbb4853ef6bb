/*
 * Shows the cartoon channel's "more" page with the default rows. It only adds the channel id,
 * which the page reads back through getChannelId.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 卡通频道“更多”的分页列表：每行封面、作品名、作者和简介；channelId 是打开作品时的频道。
 */
public class CartoonListAdapter extends BaseItemAdapter {

	/** 频道 id */
	private final String channelId;

	public CartoonListAdapter(Context context, List list, String channelId) {
		super(context, list);
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}
}
