/*
 * Owns the local SQLite database holding content_info, one row per locally stored chapter, and
 * watch_history. The single helper is created lazily from the application context. ContentInfoDao
 * and ContentPathDao query content_info by selecting COLUMNS and turn each row into a
 * ContentInfoTableDto through read. Because read works by position, the column order in COLUMNS
 * and the indexes in read must stay in step.
 */
package com.melvenia.android.model.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.app.CmdmApplication;

/**
 * 本地的章节库：已下载（或正在下载）的各章节（ContentInfoDao和ContentPathDao读它），以及观看记录（WatchHistoryDao）
 */
class ContentDatabase extends SQLiteOpenHelper {

	static final String TABLE_CONTENT = "content_info";
	static final String TABLE_HISTORY = "watch_history";
	/**
	 * Order matters: read takes values by position, so plugin_type, the 18th name here, is read
	 * with getInt(17), and any column added here needs a matching index there.
	 */
	static final String COLUMNS = "autoid, channel_id, opus_id, content_id, content_name, next_content_id,"
			+ " download_url, quality, add_date, opus_autoid, content_autoid, mark_page, total_page, finish_date,"
			+ " status, save_path, index_id, plugin_type";

	private static final String DB_NAME = "cmdm_content.db";
	/**
	 * Raising this version makes onUpgrade drop both tables, which erases all local chapter rows
	 * and the watch history.
	 */
	private static final int DB_VERSION = 1;

	private static ContentDatabase instance;

	/**
	 * Synchronized so that two threads cannot each build a helper on first use.
	 */
	static synchronized ContentDatabase getInstance() {
		if (instance == null) {
			Context context = CmdmApplication.getAppcationContext();
			instance = new ContentDatabase(context);
		}
		return instance;
	}

	private ContentDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows inserted without these columns get status -1 and plugin_type -1; addDownloaded
		// writes status explicitly as 5.
		db.execSQL("CREATE TABLE " + TABLE_CONTENT + " (autoid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " channel_id INTEGER, opus_id TEXT, content_id TEXT, content_name TEXT, next_content_id TEXT,"
				+ " download_url TEXT, quality INTEGER, add_date TEXT, opus_autoid TEXT, content_autoid TEXT,"
				+ " mark_page INTEGER DEFAULT 0, total_page INTEGER DEFAULT 0, finish_date TEXT,"
				+ " status INTEGER DEFAULT -1, save_path TEXT, index_id INTEGER DEFAULT 0,"
				+ " plugin_type INTEGER DEFAULT -1)");
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (autoid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " channel_id INTEGER, opus_id TEXT, opus_name TEXT, opus_url TEXT, content_id TEXT,"
				+ " content_name TEXT, index_id INTEGER DEFAULT -1, plugin_type INTEGER DEFAULT -1,"
				+ " quality INTEGER DEFAULT 1, view_mode INTEGER DEFAULT -1, add_date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTENT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		onCreate(db);
	}

	/**
	 * 把查询结果的当前行（列为COLUMNS）读成ContentInfoTableDto
	 */
	static ContentInfoTableDto read(Cursor cursor) {
		// The caller must select exactly COLUMNS, because any other projection shifts every index
		// below.
		ContentInfoTableDto dto = new ContentInfoTableDto();
		dto.setAutoid(cursor.getInt(0));
		dto.setChannelId(cursor.getInt(1));
		dto.setOpusId(cursor.getString(2));
		dto.setContentId(cursor.getString(3));
		dto.setContentName(cursor.getString(4));
		dto.setNextContentId(cursor.getString(5));
		dto.setDownloadUrl(cursor.getString(6));
		dto.setQuality(cursor.getInt(7));
		dto.setAddDate(cursor.getString(8));
		dto.setOpusAutoId(cursor.getString(9));
		dto.setContentAutoId(cursor.getString(10));
		dto.setMarkPage(cursor.getInt(11));
		dto.setTotalPage(cursor.getInt(12));
		dto.setFinishDate(cursor.getString(13));
		dto.setStatus(cursor.getInt(14));
		dto.setSavePath(cursor.getString(15));
		dto.setIndexId(cursor.getInt(16));
		dto.setPluginType(cursor.getInt(17));
		return dto;
	}
}
