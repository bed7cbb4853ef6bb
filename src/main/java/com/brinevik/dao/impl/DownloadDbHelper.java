/*
 * Defines and creates the SQLite download database and hands out one shared helper for it.
 * ContentIdResolver queries both tables by channel, using the status codes declared here.
 */
package com.brinevik.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载库：download 表（每个下载任务一行）与 opus 表（加入下载的作品资料）。
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "brinevik_download.db";
	private static final int DB_VERSION = 1;

	public static final String TABLE_DOWNLOAD = "download";
	public static final String TABLE_OPUS = "opus";

	/** 下载状态 */
	public static final int STATUS_WAITING = 1;
	public static final int STATUS_DOWNLOADING = 2;
	public static final int STATUS_PAUSED = 3;
	public static final int STATUS_FAILED = 4;
	public static final int STATUS_COMPLETE = 5;

	private static DownloadDbHelper instance;

	/**
	 * Synchronized so concurrent first calls build one instance; it keeps the application context
	 * when there is one, so the static field holds no Activity.
	 */
	public static synchronized DownloadDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDbHelper(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	private DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD + " (id TEXT PRIMARY KEY, contentId TEXT, opusId TEXT,"
				+ " channelId INTEGER, title TEXT, contentIntro TEXT, downloadUrl TEXT, savePath TEXT,"
				+ " contentLength INTEGER, progress INTEGER, status INTEGER, quality INTEGER,"
				+ " programIndex INTEGER, createTime TEXT)");
		// Keyed by opusId and channelId together, matching the two-column join in
		// ContentIdResolver, so one opusId can appear once per channel.
		db.execSQL("CREATE TABLE " + TABLE_OPUS + " (opusId TEXT, channelId INTEGER, opusName TEXT,"
				+ " author TEXT, coverUrl TEXT, intro TEXT, category TEXT, PRIMARY KEY (opusId, channelId))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables, so all download records and work details are lost
		// before the tables are recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPUS);
		onCreate(db);
	}
}
