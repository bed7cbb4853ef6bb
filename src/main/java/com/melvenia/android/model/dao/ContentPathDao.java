/*
 * Finds the chapter that follows a given index in local storage with two queries. The first
 * returns the next_content_id stored on that index's row. The second, used only when that value is
 * missing or empty, picks the stored chapter with the smallest larger index_id.
 */
package com.melvenia.android.model.dao;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * 本地章节库中章节的先后：某一章之后的下一章
 */
public class ContentPathDao {

	/**
	 * 作品中集索引为indexId的章节的下一章id：章节记着的下一章，没有时取本地索引更大的第一章；都没有时为""
	 */
	public String find(int channelId, String opusId, int indexId) {
		String[] args = new String[] {String.valueOf(channelId), opusId, String.valueOf(indexId)};
		Cursor cursor = ContentDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT next_content_id FROM " + ContentDatabase.TABLE_CONTENT
						+ " WHERE channel_id = ? AND opus_id = ? AND index_id = ? LIMIT 1", args);
		try {
			// An empty or NULL next_content_id falls through to the second query instead of being
			// returned.
			if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
				return cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		// Example: with indexes 3, 5 and 8 stored, and no next id recorded for index 3, find with
		// indexId 3 returns the chapter stored at index 5.
		cursor = ContentDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT content_id FROM " + ContentDatabase.TABLE_CONTENT
						+ " WHERE channel_id = ? AND opus_id = ? AND index_id > ? ORDER BY index_id ASC LIMIT 1", args);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}
}
