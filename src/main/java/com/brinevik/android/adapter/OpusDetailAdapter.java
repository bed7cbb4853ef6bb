/*
 * Lists downloaded episodes of an opus with no cover, titled by episode number and name, with the
 * file name as status.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 已下载作品的分集列表（DownloadDetail）：每行“第 n 集”和文件名。
 */
public class OpusDetailAdapter extends DownloadRowAdapter {

	public OpusDetailAdapter(Context context, List details) {
		super(context, details);
	}

	@Override
	protected String titleOf(Object item) {
		int index = ItemFields.number(item, "opusIndex", -1);
		String name = ItemFields.text(item, "contentName", "name", "title");
		// opusIndex counts from 0, so index 2 with name "Dawn" gives the episode-3 label followed
		// by " Dawn"; without an index the name or, failing that, the file name is used.
		if (index >= 0) {
			String number = context.getString(com.brinevik.android.R.string.adapter_episode_number, index + 1);
			return name.length() > 0 ? number + " " + name : number;
		}
		return name.length() > 0 ? name : ItemFields.text(item, "fileName");
	}

	@Override
	protected String statusOf(Object item) {
		return ItemFields.text(item, "fileName", "filePath");
	}

	@Override
	protected String coverOf(Object item) {
		return "";
	}
}
