/*
 * Keeps watch history in the TABLE_HISTORY table of ContentDatabase, one row per channel and opus
 * pair. save deletes any row for the record's channelId and opusId and inserts the new one in a
 * single transaction. query lists rows by descending autoid, for one channel or all of them.
 * delete removes rows by autoid, so it needs records read back through query.
 */
package com.melvenia.android.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * 本地的观看记录：每个作品一条（最近看的一章），按时间倒序列出
 */
public class WatchHistoryDao {

	/**
	 * The column order here fixes the cursor indexes read in query, from autoid at 0 to add_date
	 * at 11. Adding or moving a column means shifting those indexes.
	 */
	private static final String COLUMNS = "autoid, channel_id, opus_id, opus_name, opus_url, content_id,"
			+ " content_name, index_id, plugin_type, quality, view_mode, add_date";

	/**
	 * 记下看了作品的一章：替换这个作品原来的记录
	 */
	public void save(HistoryOpusInfoTableDto record) {
		ContentValues values = new ContentValues();
		values.put("channel_id", record.channelId);
		values.put("opus_id", record.opusId);
		values.put("opus_name", record.opusName);
		values.put("opus_url", record.opusUrl);
		values.put("content_id", record.contentId);
		values.put("content_name", record.contentName);
		values.put("index_id", record.indexId);
		values.put("plugin_type", record.pluginType);
		values.put("quality", record.quality);
		values.put("view_mode", record.viewMode);
		// add_date is stored as text in the yyyy-MM-dd HH:mm:ss pattern, taken from the device
		// clock at the moment of saving.
		values.put("add_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		SQLiteDatabase db = ContentDatabase.getInstance().getWritableDatabase();
		// If delete or insert throws, setTransactionSuccessful is skipped and endTransaction in
		// finally rolls back both steps.
		db.beginTransaction();
		try {
			// The match is on the channel and opus pair, with channelId bound as a string, so the
			// same opusId in another channel keeps its own row.
			db.delete(ContentDatabase.TABLE_HISTORY, "channel_id = ? AND opus_id = ?",
					new String[] {String.valueOf(record.channelId), record.opusId});
			db.insert(ContentDatabase.TABLE_HISTORY, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 观看记录，最近的在前；channelId为0时列出全部频道
	 */
	public ArrayList<HistoryOpusInfoTableDto> query(int channelId) {
		ArrayList<HistoryOpusInfoTableDto> list = new ArrayList<HistoryOpusInfoTableDto>();
		// A channelId of 0 drops the WHERE clause and passes null args, so every channel is
		// listed. Any other value is bound as the single argument.
		String where = channelId == 0 ? "" : " WHERE channel_id = ?";
		String[] args = channelId == 0 ? null : new String[] {String.valueOf(channelId)};
		Cursor cursor = ContentDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT " + COLUMNS + " FROM " + ContentDatabase.TABLE_HISTORY + where + " ORDER BY autoid DESC", args);
		try {
			while (cursor.moveToNext()) {
				HistoryOpusInfoTableDto dto = new HistoryOpusInfoTableDto();
				dto.autoid = cursor.getInt(0);
				dto.channelId = cursor.getInt(1);
				dto.opusId = cursor.getString(2);
				dto.opusName = cursor.getString(3);
				dto.opusUrl = cursor.getString(4);
				dto.contentId = cursor.getString(5);
				dto.contentName = cursor.getString(6);
				dto.indexId = cursor.getInt(7);
				dto.pluginType = cursor.getInt(8);
				dto.quality = cursor.getInt(9);
				dto.viewMode = cursor.getInt(10);
				dto.addDate = cursor.getString(11);
				list.add(dto);
			}
		} finally {
			// Closing in finally releases the cursor even if a getter throws partway through the
			// loop.
			cursor.close();
		}
		return list;
	}

	/**
	 * 删除这些记录
	 */
	public void delete(Collection<HistoryOpusInfoTableDto> records) {
		// Each record is deleted by its autoid alone, in a separate statement with no transaction.
		// An autoid that matches no row changes nothing, and an empty collection issues no
		// statement.
		SQLiteDatabase db = ContentDatabase.getInstance().getWritableDatabase();
		for (HistoryOpusInfoTableDto record : records) {
			db.delete(ContentDatabase.TABLE_HISTORY, "autoid = ?", new String[] {String.valueOf(record.autoid)});
		}
	}
}
