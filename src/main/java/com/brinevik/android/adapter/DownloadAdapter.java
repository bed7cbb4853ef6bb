/*
 * Lists downloaded works in the shared download row, building the status line from the author and
 * the downloaded count. The channel id is only stored for the page.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import com.brinevik.android.R;

import java.util.List;

/**
 * 我的下载（按作品）：每行封面、作品名和已下载的集数。
 */
public class DownloadAdapter extends DownloadRowAdapter {

	private final int channelId;

	public DownloadAdapter(Context context, List downloads, int channelId) {
		super(context, downloads);
		this.channelId = channelId;
	}

	public int getChannelId() {
		return channelId;
	}

	@Override
	protected String statusOf(Object item) {
		String author = ItemFields.text(item, "author");
		String count = context.getString(R.string.adapter_downloaded_count,
				ItemFields.number(item, "downloadedCount", 0));
		// Example: author "A" gives "A", two spaces, then the downloaded-count text; without an
		// author the count text stands alone.
		return author.length() > 0 ? author + "  " + count : count;
	}
}
