/*
 * Reads and writes chapter rows in content_info through the shared ContentDatabase. Lookups by
 * opus, chapter id or index_id return the newest matching row, the one with the highest autoid, or
 * null or empty when nothing matches. addDownloaded replaces any earlier row for the same download
 * item. listByOpus returns all rows of one opus ordered by index_id.
 */
package com.melvenia.android.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;

import java.util.ArrayList;

/**
 * 本地章节库中的章节信息
 */
public class ContentInfoDao {

	/**
	 * 一个作品最近加入本地的章节，没有时为null
	 */
	public ContentInfoTableDto findLast(int channelId, String opusId) {
		// The ORDER BY and LIMIT are part of the where text because first appends that text right
		// after WHERE, so the newest row wins when an opus has several.
		return first("channel_id = ? AND opus_id = ? ORDER BY autoid DESC LIMIT 1", String.valueOf(channelId), opusId);
	}

	/**
	 * 本地章节库中的一话，没有时为null
	 */
	public ContentInfoTableDto getContentInfo(int channelId, String opusId, String contentId) {
		return first("channel_id = ? AND opus_id = ? AND content_id = ? ORDER BY autoid DESC LIMIT 1",
				String.valueOf(channelId), opusId, contentId);
	}

	/**
	 * 本地章节库中按条件（where 及其参数）找到的第一话，没有时为null
	 */
	private ContentInfoTableDto first(String where, String... args) {
		// where is concatenated into the SQL as it stands, so it can carry ORDER BY and LIMIT;
		// values have to go through args as ? placeholders.
		Cursor cursor = ContentDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT " + ContentDatabase.COLUMNS + " FROM " + ContentDatabase.TABLE_CONTENT + " WHERE " + where, args);
		try {
			// The finally block closes the cursor even though the method returns from inside the
			// try.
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
		// A missing row's null becomes "", so callers check for an empty string rather than for
		// null.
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
			// Both branches build a two-element array, so callers can read [0] and [1] without
			// checking the array for null.
			return cursor.moveToFirst() ? new String[] {cursor.getString(0), cursor.getString(1)}
					: new String[] {null, null};
		} finally {
			cursor.close();
		}
	}

	/**
	 * 把下载完的章节（已写到它的保存路径）加入本地章节库，同一下载项原有的记录换成新的
	 */
	public void addDownloaded(DownloadingListTableDto dto) {
		SQLiteDatabase db = ContentDatabase.getInstance().getWritableDatabase();
		// Deleting by content_autoid first means re-adding the same item replaces its row instead
		// of adding a second one; opus_autoid, mark_page and total_page are not set below, so they
		// take NULL or their column defaults.
		db.delete(ContentDatabase.TABLE_CONTENT, "content_autoid = ?", new String[] {dto.contentAutoId});
		ContentValues values = new ContentValues();
		values.put("channel_id", dto.channelId);
		values.put("opus_id", dto.opusId);
		values.put("content_id", dto.contentId);
		values.put("content_name", dto.contentName);
		values.put("next_content_id", dto.nextContentId);
		values.put("download_url", dto.downloadUrl);
		values.put("quality", dto.quality);
		values.put("add_date", dto.addDate);
		values.put("content_autoid", dto.contentAutoId);
		values.put("finish_date", dto.finishDate);
		// Written explicitly as 5, which overrides the column default of -1.
		values.put("status", 5);
		values.put("save_path", dto.savePath);
		values.put("index_id", dto.indexId);
		values.put("plugin_type", dto.pluginType);
		db.insert(ContentDatabase.TABLE_CONTENT, null, values);
	}

	/**
	 * 从本地章节库删去一话（autoid为它在库中的自增id），返回删去的一话，没有时为null
	 */
	public ContentInfoTableDto deleteDownloaded(int autoid) {
		// The row is read before the delete so that it can be returned; an autoid with no row
		// yields null, and the delete then changes nothing.
		ContentInfoTableDto content = first("autoid = ?", String.valueOf(autoid));
		ContentDatabase.getInstance().getWritableDatabase().delete(ContentDatabase.TABLE_CONTENT, "autoid = ?",
				new String[] {String.valueOf(autoid)});
		return content;
	}

	/**
	 * 一个作品在本地章节库中的各章节，按集序
	 */
	public ArrayList<ContentInfoTableDto> listByOpus(int channelId, String opusId) {
		ArrayList<ContentInfoTableDto> contents = new ArrayList<ContentInfoTableDto>();
		// index_id is the only sort key, so rows that share an index_id come back in no fixed
		// order.
		Cursor cursor = ContentDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT " + ContentDatabase.COLUMNS + " FROM " + ContentDatabase.TABLE_CONTENT
						+ " WHERE channel_id = ? AND opus_id = ? ORDER BY index_id",
				new String[] {String.valueOf(channelId), opusId});
		try {
			while (cursor.moveToNext()) {
				contents.add(ContentDatabase.read(cursor));
			}
		} finally {
			cursor.close();
		}
		return contents;
	}
}
