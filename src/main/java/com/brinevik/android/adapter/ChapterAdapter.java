/*
 * Shows a work's chapters in ContentAdapter's row unchanged, passing the page's handler through.
 * The play and download buttons keep the base rules.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.os.Handler;

import com.brinevik.android.listener.EpisodeActionListener;

import java.util.List;

/**
 * 漫画（卡通）作品的章节列表：每行章节名、大小和更新时间，可在线阅读和下载。
 */
public class ChapterAdapter extends ContentAdapter {

	public ChapterAdapter(Context context, List chapters, String channelId, String opusId, Handler handler,
			EpisodeActionListener listener) {
		super(context, chapters, channelId, opusId, handler, listener);
	}
}
