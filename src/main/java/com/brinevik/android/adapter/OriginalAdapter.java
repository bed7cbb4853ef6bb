/*
 * Episode list for original works that prefixes each name with its episode number taken from the
 * row position.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.os.Handler;

import com.brinevik.android.listener.EpisodeActionListener;

import java.util.List;

/**
 * 原创作品的目录：不论频道都用这一种，每行“第 n 集”和集名、大小、更新时间，可在线看和下载。
 */
public class OriginalAdapter extends ContentAdapter {

	public OriginalAdapter(Context context, List contents, String channelId, String opusId, Handler handler,
			EpisodeActionListener listener) {
		super(context, contents, channelId, opusId, handler, listener);
	}

	@Override
	protected String nameOf(Object item, int position) {
		String name = ItemFields.text(item, ItemFields.TITLE);
		// Position 0 gives episode 1; a row with no title shows the number alone.
		String number = context.getString(com.brinevik.android.R.string.adapter_episode_number, position + 1);
		return name.length() > 0 ? number + " " + name : number;
	}
}
