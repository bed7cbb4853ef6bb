/*
 * Lists the ordered episodes of an animation work in ContentAdapter's episode row, with no
 * handler. Each row is labelled by its position, and the order time is appended to the size and
 * update-time line.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import com.brinevik.android.listener.EpisodeActionListener;

import java.util.List;

/**
 * 动画作品的订购明细：已订购的分集，每行“第 n 集”、大小和订购时间，可在线播放和下载。
 */
public class AnimationOrderAdapter extends ContentAdapter {

	public AnimationOrderAdapter(Context context, List orders, String channelId, String opusId,
			EpisodeActionListener listener) {
		super(context, orders, channelId, opusId, null, listener);
	}

	@Override
	protected String nameOf(Object item, int position) {
		String name = ItemFields.text(item, ItemFields.TITLE);
		String episode = context.getString(com.brinevik.android.R.string.adapter_episode_number, position + 1);
		// Example: at position 2 with title "Finale", the row shows the label for episode 3, a
		// space and "Finale"; an empty title leaves the label alone.
		return name.length() > 0 ? episode + " " + name : episode;
	}

	@Override
	protected String infoOf(Object item) {
		String time = ItemFields.text(item, "orderTime", "createTime");
		String info = super.infoOf(item);
		// The order time (orderTime or createTime) goes after the base info, two spaces apart, or
		// stands alone when the base info is empty.
		return time.length() > 0 ? (info.length() > 0 ? info + "  " + time : time) : info;
	}
}
