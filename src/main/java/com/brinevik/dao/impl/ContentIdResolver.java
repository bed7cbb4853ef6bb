/*
 * Answers the ContentRepository queries straight from SQLite, reading the download table and, for
 * the works list, the opus table, through the shared DownloadDbHelper. Completed items are
 * filtered by status, paged queries take a 1-based page index, and rows are mapped by hand into
 * DownloadItem or DownloadDetail, or by DownloadDatabase into DownloadEntity. Every query closes
 * its cursor in a finally block.
 */
package com.brinevik.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinevik.dao.ContentRepository;
import com.brinevik.logic.impl.DownloadDatabase;
import com.brinevik.model.dto.download.DownloadDetail;
import com.brinevik.model.dto.download.DownloadEntity;
import com.brinevik.model.dto.download.DownloadItem;

import java.util.ArrayList;

/**
 * 从下载库查已下载的作品与集。
 */
public class ContentIdResolver implements ContentRepository {

	/**
	 * Bound as text like all selection arguments; SQLite applies the status column's INTEGER
	 * affinity to it, so it matches the stored number.
	 */
	private static final String COMPLETE = String.valueOf(DownloadDbHelper.STATUS_COMPLETE);

	private final Context context;

	/** 界面在设置字段时（尚未附加上下文）就创建它：下载库在第一次使用时才打开。 */
	public ContentIdResolver(Context context) {
		this.context = context;
	}

	/**
	 * Fetched on every call rather than in the constructor, so nothing touches the database until
	 * the first query.
	 */
	private DownloadDbHelper helper() {
		return DownloadDbHelper.getInstance(context);
	}

	@Override
	public ArrayList findDownloads(int channelId, int pageIndex, int pageSize) {
		ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
		SQLiteDatabase db = helper().getReadableDatabase();
		// One row per work: completed episodes grouped by opusId with their count, work details
		// from opus by a LEFT JOIN so a missing opus row yields null name, author and cover,
		// newest download first; page 3 with size 20 gives OFFSET 40, and a page below 1 is
		// treated as page 1.
		Cursor cursor = db.rawQuery("SELECT d.opusId, o.opusName, o.author, o.coverUrl, COUNT(*) FROM "
				+ DownloadDbHelper.TABLE_DOWNLOAD + " d LEFT JOIN " + DownloadDbHelper.TABLE_OPUS
				+ " o ON o.opusId = d.opusId AND o.channelId = d.channelId"
				+ " WHERE d.channelId = ? AND d.status = ? GROUP BY d.opusId ORDER BY MAX(d.createTime) DESC"
				+ " LIMIT ? OFFSET ?", new String[] { String.valueOf(channelId), COMPLETE, String.valueOf(pageSize),
				String.valueOf(Math.max(0, pageIndex - 1) * pageSize) });
		try {
			while (cursor.moveToNext()) {
				DownloadItem item = new DownloadItem();
				item.setOpusId(cursor.getString(0));
				item.setOpusName(cursor.getString(1));
				item.setAuthor(cursor.getString(2));
				item.setCoverUrl(cursor.getString(3));
				item.setDownloadedCount(cursor.getInt(4));
				// Not selected, so the requested channel is copied in.
				item.setChannelId(channelId);
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	@Override
	public ArrayList findDownloadDetails(int channelId, String opusId, int pageIndex, int pageSize) {
		// Uses SQLite's "offset,count" LIMIT form, e.g. page 2 of size 10 gives "10,10".
		return queryDetails("channelId = ? AND opusId = ? AND status = ?",
				new String[] { String.valueOf(channelId), opusId, COMPLETE },
				String.valueOf(Math.max(0, pageIndex - 1) * pageSize) + "," + pageSize);
	}

	@Override
	public ArrayList getDownloadedList(int channelId, String opusId) {
		// 下载明细页把各集当作下载任务（DownloadEntity）使用：状态、保存路径、清晰度；
		// 等待、下载中、暂停的各集也在其中（可暂停、继续、删除）；主题下载页不给作品（opusId 为 null），取频道的全部下载
		ArrayList<DownloadEntity> entities = new ArrayList<DownloadEntity>();
		// Unlike the other queries there is no status filter, and every column is read so
		// DownloadDatabase.toEntity can map the full row.
		Cursor cursor = helper().getReadableDatabase().query(DownloadDbHelper.TABLE_DOWNLOAD, null,
				opusId == null ? "channelId = ?" : "channelId = ? AND opusId = ?", opusId == null
						? new String[] { String.valueOf(channelId) } : new String[] { String.valueOf(channelId), opusId },
				null, null, "programIndex");
		try {
			while (cursor.moveToNext()) {
				entities.add(DownloadDatabase.toEntity(cursor));
			}
		} finally {
			cursor.close();
		}
		return entities;
	}

	@Override
	public boolean hasDownloaded(int channelId) {
		return count("channelId = ? AND status = ?", new String[] { String.valueOf(channelId), COMPLETE }) > 0;
	}

	@Override
	public boolean isDownloaded() {
		return count("status = ?", new String[] { COMPLETE }) > 0;
	}

	@Override
	public ArrayList resolve(String contentAutoId) {
		// id is the table's primary key, so this yields at most one row, whatever its status.
		return queryDetails("id = ?", new String[] { contentAutoId }, null);
	}

	@Override
	public String getLocalPlayUrl(int channelId, String contentType, String contentId) {
		Cursor cursor = helper().getReadableDatabase().query(DownloadDbHelper.TABLE_DOWNLOAD,
				new String[] { "savePath" }, "channelId = ? AND contentId = ? AND status = ?",
				new String[] { String.valueOf(channelId), contentId, COMPLETE }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private int count(String selection, String[] args) {
		Cursor cursor = helper().getReadableDatabase().query(DownloadDbHelper.TABLE_DOWNLOAD,
				new String[] { "COUNT(*)" }, selection, args, null, null, null);
		try {
			// COUNT(*) always yields one row; the 0 fallback only covers an empty cursor.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private ArrayList queryDetails(String selection, String[] args, String limit) {
		ArrayList<DownloadDetail> details = new ArrayList<DownloadDetail>();
		// A null limit returns every matching row, ordered by programIndex.
		Cursor cursor = helper().getReadableDatabase().query(DownloadDbHelper.TABLE_DOWNLOAD,
				new String[] { "id", "contentId", "opusId", "title", "savePath", "programIndex", "status" },
				selection, args, null, null, "programIndex", limit);
		try {
			while (cursor.moveToNext()) {
				DownloadDetail detail = new DownloadDetail();
				detail.setContentAutoId(cursor.getString(0));
				detail.setContentId(cursor.getString(1));
				detail.setOpusId(cursor.getString(2));
				detail.setFileName(cursor.getString(3));
				detail.setFilePath(cursor.getString(4));
				// programIndex becomes opusIndex and the raw status code becomes downType.
				detail.setOpusIndex(cursor.getInt(5));
				detail.setDownType(cursor.getInt(6));
				details.add(detail);
			}
		} finally {
			cursor.close();
		}
		return details;
	}
}
