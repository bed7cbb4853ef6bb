/*
 * Lists one channel's favourite works in the my-space row, passing no handler, and shows the
 * collect time in place of the description.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 某频道下的收藏作品分页列表：每行封面、作品名、作者和收藏时间。
 */
public class CollectionDetailAdapter extends MySpaceItemAdapter {

	private final int channelId;

	public CollectionDetailAdapter(Context context, int channelId, List collections) {
		super(context, collections, null);
		this.channelId = channelId;
	}

	public int getChannelId() {
		return channelId;
	}

	@Override
	protected String descriptionOf(Object item) {
		// The time is looked up under collectTime, createTime and time; the inherited description
		// is used only when that lookup is empty.
		String time = ItemFields.text(item, "collectTime", "createTime", "time");
		return time.length() > 0 ? time : super.descriptionOf(item);
	}
}
