package com.melvenia.android.model.dao;

import android.database.Cursor;

import com.melvenia.android.model.bean.table.ContentInfoTableDto;

/**
 * 本地章节库中的章节信息
 */
public class ContentInfoDao {

	/**
	 * 一个作品最近加入本地的章节，没有时为null
	 */
	public ContentInfoTableDto findLast(int channelId, String opusId) {
		Cursor cursor = ContentDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT " + ContentDatabase.COLUMNS + " FROM " + ContentDatabase.TABLE_CONTENT
						+ " WHERE channel_id = ? AND opus_id = ? ORDER BY autoid DESC LIMIT 1",
				new String[] {String.valueOf(channelId), opusId});
		try {
			return cursor.moveToFirst() ? ContentDatabase.read(cursor) : null;
		} finally {
			cursor.close();
		}
	}
}
