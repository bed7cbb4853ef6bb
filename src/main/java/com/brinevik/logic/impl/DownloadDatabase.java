/*
 * Keeps download tasks in the download table through the shared DownloadDbHelper. Every public
 * method is synchronized on this instance, so calls on one instance run one at a time. insert
 * works as an upsert keyed by id. loadAll returns unfinished tasks oldest first, each row mapped
 * by toEntity into a DownloadEntity. getContentInfo reads only a task's title.
 */
package com.brinevik.logic.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinevik.dao.impl.DownloadDbHelper;
import com.brinevik.logic.DownloadRepository;
import com.brinevik.model.dto.download.DownloadEntity;
import com.brinevik.model.dto.info.ContentInfo;

import java.util.ArrayList;

/**
 * 下载任务存放在下载库的 download 表中。
 */
public class DownloadDatabase implements DownloadRepository {

	private final DownloadDbHelper helper;

	public DownloadDatabase(Context context) {
		// The helper comes from DownloadDbHelper.getInstance, so instances built with the same
		// context share its database.
		helper = DownloadDbHelper.getInstance(context);
	}

	@Override
	public synchronized void insert(String id, String downloadUrl, long contentLength, int progress, String opusId,
			int status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("downloadUrl", downloadUrl);
		values.put("contentLength", contentLength);
		values.put("progress", progress);
		values.put("opusId", opusId);
		values.put("status", status);
		// Tries an update first; when no row is touched the id is new, so the row is inserted with
		// its id and a creation time.
		int updated = db.update(DownloadDbHelper.TABLE_DOWNLOAD, values, "id = ?", new String[] { id });
		if (updated == 0) {
			values.put("id", id);
			// createTime holds the millisecond clock as text and is set only on first insert, so
			// later updates keep a task's place in loadAll's ordering.
			values.put("createTime", String.valueOf(System.currentTimeMillis()));
			db.insert(DownloadDbHelper.TABLE_DOWNLOAD, null, values);
		}
	}

	@Override
	public synchronized ArrayList loadAll() {
		ArrayList<DownloadEntity> list = new ArrayList<DownloadEntity>();
		// Selects every row whose status is not STATUS_COMPLETE, sorted by createTime, so tasks
		// come back in the order they were first inserted.
		Cursor cursor = helper.getReadableDatabase().query(DownloadDbHelper.TABLE_DOWNLOAD, null, "status <> ?",
				new String[] { String.valueOf(DownloadDbHelper.STATUS_COMPLETE) }, null, null, "createTime");
		try {
			while (cursor.moveToNext()) {
				list.add(toEntity(cursor));
			}
		} finally {
			// Closing in finally releases the cursor even when toEntity throws on a missing
			// column.
			cursor.close();
		}
		return list;
	}

	@Override
	public synchronized void updateProgress(String id, int progress) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		helper.getWritableDatabase().update(DownloadDbHelper.TABLE_DOWNLOAD, values, "id = ?", new String[] { id });
	}

	@Override
	public synchronized void updateStatus(String id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		helper.getWritableDatabase().update(DownloadDbHelper.TABLE_DOWNLOAD, values, "id = ?", new String[] { id });
	}

	@Override
	public synchronized void deleteEntity(String id) {
		helper.getWritableDatabase().delete(DownloadDbHelper.TABLE_DOWNLOAD, "id = ?", new String[] { id });
	}

	@Override
	public synchronized ContentInfo getContentInfo(String id) {
		Cursor cursor = helper.getReadableDatabase().query(DownloadDbHelper.TABLE_DOWNLOAD,
				new String[] { "title" }, "id = ?", new String[] { id }, null, null, null);
		try {
			// Only the first matching row is used; with no row for the id the result is null, and
			// the returned info carries just the name.
			if (cursor.moveToFirst()) {
				ContentInfo info = new ContentInfo();
				info.setName(cursor.getString(0));
				return info;
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reads each of the thirteen columns by name with getColumnIndexOrThrow, so a cursor lacking
	 * any of them throws IllegalArgumentException rather than yielding a partly filled entity.
	 */
	public static DownloadEntity toEntity(Cursor c) {
		DownloadEntity e = new DownloadEntity();
		e.setId(c.getString(c.getColumnIndexOrThrow("id")));
		e.setContentId(c.getString(c.getColumnIndexOrThrow("contentId")));
		e.setOpusId(c.getString(c.getColumnIndexOrThrow("opusId")));
		e.setChannelId(c.getInt(c.getColumnIndexOrThrow("channelId")));
		e.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
		e.setDownloadUrl(c.getString(c.getColumnIndexOrThrow("downloadUrl")));
		e.setSavePath(c.getString(c.getColumnIndexOrThrow("savePath")));
		e.setContentLength(c.getLong(c.getColumnIndexOrThrow("contentLength")));
		e.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
		e.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
		e.setQuality(c.getInt(c.getColumnIndexOrThrow("quality")));
		e.setProgramIndex(c.getInt(c.getColumnIndexOrThrow("programIndex")));
		e.setCreateTime(c.getString(c.getColumnIndexOrThrow("createTime")));
		return e;
	}
}
