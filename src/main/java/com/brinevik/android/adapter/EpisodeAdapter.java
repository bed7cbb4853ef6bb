/*
 * Lists an animation work's episodes in ContentAdapter's row with a position-based episode label,
 * and stops the DetailPlayer when released.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.os.Handler;

import com.brinevik.android.core.DetailPlayer;
import com.brinevik.android.listener.EpisodeActionListener;

import java.util.List;

/**
 * 动画作品的分集列表：每行“第 n 集”（集名已以它开头时不重复）、大小和更新时间，可在线播放和下载。
 * release 时停掉该作品播放助手进行中的取地址请求。
 */
public class EpisodeAdapter extends ContentAdapter {

	private DetailPlayer detailPlayer;

	public EpisodeAdapter(Context context, List episodes, String channelId, String opusId, Handler handler,
			EpisodeActionListener listener, DetailPlayer detailPlayer) {
		super(context, episodes, channelId, opusId, handler, listener);
		this.detailPlayer = detailPlayer;
	}

	@Override
	protected String nameOf(Object item, int position) {
		String name = ItemFields.text(item, ItemFields.TITLE);
		String episode = context.getString(com.brinevik.android.R.string.adapter_episode_number, position + 1);
		// Example: at position 0 the label is the episode text for 1. A title already starting
		// with that text is shown as is; otherwise the label and a space go in front, and an empty
		// title shows only the label.
		return name.length() == 0 ? episode : name.startsWith(episode) ? name : episode + " " + name;
	}

	@Override
	public void release() {
		if (detailPlayer != null) {
			detailPlayer.stop();
			// Nulling the field makes a repeated release skip the stop.
			detailPlayer = null;
		}
		super.release();
	}
}
