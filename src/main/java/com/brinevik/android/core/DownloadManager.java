/*
 * Sends queue commands to the download service as package-restricted broadcasts. Each broadcast
 * carries cmd, id and the current network type. addDownload first checks the tariff type, free
 * space and existing rows. It then writes the work and episode rows to the download database and
 * finally sends the add command.
 */
package com.brinevik.android.core;

import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.brinevik.android.callback.DownloadQueueController;
import com.brinevik.constant.NetworkType;
import com.brinevik.dao.impl.DownloadDbHelper;
import com.brinevik.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 控制下载队列：向 DownloadService 的 CommandReceiver 发广播
 * DOWNLOAD_SERVICE.ACTION_CONTROL，cmd 1 添加、2 继续、3 暂停、4 删除。
 */
public class DownloadManager implements DownloadQueueController {

	public static final String ACTION_CONTROL = "DOWNLOAD_SERVICE.ACTION_CONTROL";
	public static final int CMD_ADD = 1;
	public static final int CMD_RESUME = 2;
	public static final int CMD_PAUSE = 3;
	public static final int CMD_DELETE = 4;

	private final Context context;

	public DownloadManager(Context context) {
		this.context = context;
	}

	/** 添加下载任务 */
	public void add(String contentAutoId, String contentId, String downloadUrl, long contentLength,
			int channelId, String opusId, int quality) {
		// add also carries the URL, length, channel, work and quality extras, on top of the common
		// ones.
		Intent intent = command(CMD_ADD, contentAutoId);
		intent.putExtra("contentId", contentId);
		intent.putExtra("down_url", downloadUrl);
		intent.putExtra("content_length", contentLength);
		intent.putExtra("channelId", channelId);
		intent.putExtra("opusId", opusId);
		intent.putExtra("quality", quality);
		context.sendBroadcast(intent);
	}

	@Override
	public void pause(String contentAutoId) {
		context.sendBroadcast(command(CMD_PAUSE, contentAutoId));
	}

	@Override
	public void resume(String contentAutoId) {
		context.sendBroadcast(command(CMD_RESUME, contentAutoId));
	}

	@Override
	public void delete(ArrayList<String> contentAutoIds) {
		// A null list sends nothing; otherwise each id gets its own delete broadcast.
		if (contentAutoIds == null) {
			return;
		}
		for (String id : contentAutoIds) {
			context.sendBroadcast(command(CMD_DELETE, id));
		}
	}

	/** 资费类型为此值时不允许下载 */
	public static final String COUPONS_NOT_DOWNLOADABLE = "-1";

	@Override
	public int addDownload(int channelId, String opusId, String opusName, String author, String coverUrl,
			String opusIntro, String category, String couponsType, String contentId, String contentName,
			String contentIntro, int position, long fileSize) {
		try {
			// The return codes are 3 when the tariff type forbids download, 4 when space is short,
			// 1 when already queued, 0 on success and 2 when any runtime exception occurs.
			if (COUPONS_NOT_DOWNLOADABLE.equals(couponsType)) {
				return 3;
			}
			// Falls back to internal storage when no external files directory is available.
			File dir = context.getExternalFilesDir(null);
			if (dir == null) {
				dir = context.getFilesDir();
			}
			// The space check is skipped when fileSize is 0 or negative. For example, 50 MB
			// requested with 30 MB usable returns 4.
			if (fileSize > 0 && dir.getUsableSpace() < fileSize) {
				return 4;
			}
			SQLiteDatabase db = DownloadDbHelper.getInstance(context).getWritableDatabase();
			// The duplicate check uses channelId plus contentId, and a match returns 1 before
			// anything is written.
			Cursor cursor = db.query(DownloadDbHelper.TABLE_DOWNLOAD, new String[] { "id" },
					"channelId = ? AND contentId = ?", new String[] { String.valueOf(channelId), contentId }, null, null, null);
			boolean exists = cursor.moveToFirst();
			cursor.close();
			if (exists) {
				return 1;
			}
			// 下载列表按 Integer.valueOf(contentAutoId) 找进度条：id 取下载表的下一个行号
			String contentAutoId = String.valueOf(DatabaseUtils.longForQuery(db,
					"SELECT ifnull(max(rowid), 0) + 1 FROM " + DownloadDbHelper.TABLE_DOWNLOAD, null));
			// For example, when the largest rowid is 6 the new id is 7, and on an empty table it
			// is 1.
			ContentValues opus = new ContentValues();
			opus.put("opusId", opusId);
			opus.put("channelId", channelId);
			opus.put("opusName", opusName);
			opus.put("author", author);
			opus.put("coverUrl", coverUrl);
			opus.put("intro", opusIntro);
			opus.put("category", category);
			// CONFLICT_REPLACE makes adding another episode of the same work refresh the work's
			// details instead of failing.
			db.insertWithOnConflict(DownloadDbHelper.TABLE_OPUS, null, opus, SQLiteDatabase.CONFLICT_REPLACE);
			ContentValues content = new ContentValues();
			content.put("id", contentAutoId);
			content.put("contentId", contentId);
			content.put("opusId", opusId);
			content.put("channelId", channelId);
			content.put("title", contentName);
			content.put("contentIntro", contentIntro);
			content.put("contentLength", fileSize);
			content.put("progress", 0);
			// New rows start waiting at progress 0, and createTime is stored as a millisecond
			// string.
			content.put("status", DownloadDbHelper.STATUS_WAITING);
			content.put("programIndex", position);
			content.put("createTime", String.valueOf(System.currentTimeMillis()));
			db.insert(DownloadDbHelper.TABLE_DOWNLOAD, null, content);
			// Sent with an empty URL and quality 1; FileDownloader.resolveUrl queries the server
			// when a task's URL is empty.
			add(contentAutoId, contentId, "", fileSize, channelId, opusId, 1);
			return 0;
		} catch (RuntimeException e) {
			// Any runtime failure, such as a database error, maps to the generic code 2.
			return 2;
		}
	}

	private Intent command(int cmd, String contentAutoId) {
		Intent intent = new Intent(ACTION_CONTROL);
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(context.getPackageName());
		intent.putExtra("cmd", cmd);
		intent.putExtra("id", contentAutoId);
		// Records the network type at the moment each command is sent.
		NetworkType type = NetworkUtil.getNetworkType(context);
		intent.putExtra("network_type", type.getValue());
		return intent;
	}
}
