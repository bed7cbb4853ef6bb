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

	/**
	 * 本地章节库中的一话，没有时为null
	 */
	public ContentInfoTableDto getContentInfo(int channelId, String opusId, String contentId) {
		Cursor cursor = ContentDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT " + ContentDatabase.COLUMNS + " FROM " + ContentDatabase.TABLE_CONTENT
						+ " WHERE channel_id = ? AND opus_id = ? AND content_id = ? ORDER BY autoid DESC LIMIT 1",
				new String[] {String.valueOf(channelId), opusId, contentId});
		try {
			return cursor.moveToFirst() ? ContentDatabase.read(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 作品中序号为 indexId 的本地一话的id，没有时为空串
	 */
	public String getContentIdByIndex(int channelId, String opusId, int indexId) {
		String[] content = getContentByIndex(channelId, opusId, indexId);
		return content[0] == null ? "" : content[0];
	}

	/**
	 * 作品中序号为 indexId 的本地一话：{章节id, 保存路径}，没有时两项都为null
	 */
	public String[] getContentByIndex(int channelId, String opusId, int indexId) {
		Cursor cursor = ContentDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT content_id, save_path FROM " + ContentDatabase.TABLE_CONTENT
						+ " WHERE channel_id = ? AND opus_id = ? AND index_id = ? ORDER BY autoid DESC LIMIT 1",
				new String[] {String.valueOf(channelId), opusId, String.valueOf(indexId)});
		try {
			return cursor.moveToFirst() ? new String[] {cursor.getString(0), cursor.getString(1)}
					: new String[] {null, null};
		} finally {
			cursor.close();
		}
	}
}
