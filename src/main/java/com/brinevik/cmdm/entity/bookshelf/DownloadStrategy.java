/*
 * Reads per-work download statistics for one channel from the DOWNLOAD, ITEM and OPUS tables with
 * raw SQL, and deletes downloaded files together with their records.
 * getDownloadInfoListByChannelId builds the list of works that have download rows. The count
 * methods that take a list then fill fields of those same objects by matching opus_id, so that
 * list must be built first. Each count has a private SQL builder shared by a channel-wide method
 * and a single-work method; the builders differ only in which state values they count. Deletion
 * runs from deleteDownloadedOpus, which gathers file paths per work, to deleteDownloadedContent,
 * which removes files and rows and notifies DownloadService.
 */
package com.brinevik.cmdm.entity.bookshelf;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.module.download.DownloadService;
import com.brinevik.cmdm.util.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载逻辑
 */
public class DownloadStrategy {

	/** 已下载信息 **/
	DownloadDao downloadDao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
	/** 文件信息 **/
	ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
	/** 作品信息 **/
	OpusDao opusDao = DatabaseManager.getInstance().getDaoSession().getOpusDao();
	
	/**
	 * 获取渠道id下已下载的作品列表
	 */
	public List<DownloadInfo> getDownloadInfoListByChannelId(int channelId, List<DownloadInfo> downloadInfos) {
		// Joins each DOWNLOAD row to its ITEM by channel, work and item id, then to its OPUS.
		// Because the where clause tests c.channel_id, rows with no matching ITEM or OPUS fail
		// that test and drop out. No state filter is applied, so every download row of a work
		// counts toward downloaded_count. The having clause keeps works with at least one row,
		// newest add_date first. channelId is an int, so only digits are concatenated into the
		// SQL.
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select c.channel_id as channel_id,")
		.append(" c.opus_id as opus_id,")
		.append(" c.hw_opus_id as hw_opus_id,")
		.append(" c.opus_name as opus_name,")
		.append(" c.opus_url as opus_url,")
		.append(" count(c.opus_id) as downloaded_count")
		.append(" from ").append("DOWNLOAD").append(" as a")
		.append(" left join ").append("ITEM").append(" as b")
		.append(" on a.channel_id=b.channel_id")
		.append(" and a.opus_id=b.opus_id")
		.append(" and a.item_id=b.item_id")
		.append(" left join ").append("OPUS").append(" as c")
		.append(" on b.channel_id=c.channel_id")
		.append(" and b.opus_id=c.opus_id")
		.append(" where c.channel_id = " + channelId)
		.append(" group by c.opus_id")
		.append(" having downloaded_count > 0")
		.append(" order by c.add_date desc");
		
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			// moveToFirst runs before the null test below. On an empty result the cursor is
			// already after the last row, so the loop body never runs and the list comes back
			// unchanged.
			cursor.moveToFirst(); 
			if(cursor != null){
				while(cursor.isAfterLast() == false){
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.opus_id = cursor.getString(cursor.getColumnIndexOrThrow("opus_id"));
					downloadInfo.hw_opus_id = cursor.getString(cursor.getColumnIndexOrThrow("hw_opus_id"));
					downloadInfo.channel_id = cursor.getInt(cursor.getColumnIndexOrThrow("channel_id"));
					downloadInfo.opus_name = cursor.getString(cursor.getColumnIndexOrThrow("opus_name"));
					downloadInfo.opus_url = cursor.getString(cursor.getColumnIndexOrThrow("opus_url"));
					// Rows are appended to the caller's list rather than to a new one, and
					// downloaded_count is selected but not copied into the object.
					downloadInfos.add(downloadInfo);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the method returns null, even though the caller's list may already
			// hold some of the added entries.
			return null;
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return downloadInfos;
	}
	
	/**
	 * 获取已下载章节数，下载大小总和
	 */
	public List<DownloadInfo> getDownloadedCountByChannelId(int channelId, List<DownloadInfo> downloadInfos) {

		// Passing null for opusId leaves out the work filter, so the query returns one row per
		// work in the channel, counting only rows in state 5.
		StringBuilder sqlBuilder = getDownloadedCountSql(channelId, null);
		
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			cursor.moveToFirst();
			// 设置值
			if(cursor != null){
				while(cursor.isAfterLast() == false){
					String opusId = cursor.getString(cursor.getColumnIndexOrThrow("opus_id"));
					// Linear search: for each cursor row, the first list entry with the same
					// opus_id takes the values and the search stops. Entries with no matching row
					// keep whatever counts they had before. For example, a work with three state-5
					// rows of 100, 200 and 300 bytes gets downloadedCount 3 and downloadedLength
					// 600.
					for (DownloadInfo downloadInfo : downloadInfos) {
						if(opusId.equals(downloadInfo.opus_id)) {
							int downloadedCount = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_count"));
							int downloadedLength = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_length"));
							downloadInfo.downloadedCount = downloadedCount;
							downloadInfo.downloadedLength = downloadedLength;
							break;
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return downloadInfos;
	}
	
	/**
	 * 获取已下载章节数
	 */
	public DownloadInfo getDownloadedCountByOpusId(int channelId, String opusId) {

		StringBuilder sqlBuilder = getDownloadedCountSql(channelId, opusId);
		
		// Stays null unless the query returns exactly one row whose opus_id equals the argument. A
		// work with no state-5 rows therefore yields null, the same value returned on an
		// exception, so callers cannot tell the two cases apart.
		DownloadInfo downloadInfo = null;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			cursor.moveToFirst();
			// 设置值
			if(cursor != null
					&& cursor.getCount() == 1
					&& cursor.getString(cursor.getColumnIndexOrThrow("opus_id")).equals(opusId)){
				downloadInfo = new DownloadInfo();
				int downloadedCount = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_count"));
				int downloadedLength = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_length"));
				downloadInfo.downloadedCount = downloadedCount;
				downloadInfo.downloadedLength = downloadedLength;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return downloadInfo;
	}
	
	/**
	 * 获取已下载章节SQL
	 */
	private StringBuilder getDownloadedCountSql(int channelId, String opusId) {
		
		StringBuilder sqlBuilder = new StringBuilder();
		// count(a.opus_id) counts the matching DOWNLOAD rows and sum(a.file_size) adds their sizes
		// per work. With the opus filter applied, both values come from a single group.
		sqlBuilder.append(" select c.opus_id as opus_id,")
		.append(" count(a.opus_id) as downloaded_count,")
		.append(" sum(a.file_size) as downloaded_length")
		.append(" from ").append("DOWNLOAD").append(" as a")
		.append(" left join ").append("ITEM").append(" as b")
		.append(" on a.channel_id=b.channel_id")
		.append(" and a.opus_id=b.opus_id")
		.append(" and a.item_id=b.item_id")
		.append(" left join ").append("OPUS").append(" as c")
		.append(" on b.channel_id=c.channel_id")
		.append(" and b.opus_id=c.opus_id")
		.append(" where c.channel_id = " + channelId);
		
		// sqlEscapeString wraps opusId in single quotes and doubles any quote inside it, so the id
		// is compared as a string literal. A null or empty id leaves the query channel-wide.
		if(!TextUtils.isEmpty(opusId))
			sqlBuilder.append(" and c.opus_id = " + DatabaseUtils.sqlEscapeString(opusId));
		// The state test follows the optional opus filter so that both variants share it; group by
		// c.opus_id yields one row per work.
		sqlBuilder.append(" and a.state = 5")
		.append(" group by c.opus_id");
		
		return sqlBuilder;
	}
	
	/**
	 * 获取正在下载章节数
	 */
	public List<DownloadInfo> getDownloadingCountByChannelId(int channelId, List<DownloadInfo> downloadInfos) {

		// Only downloadingCount is set here. Every count query reuses the alias downloaded_count,
		// even though this one counts states 1 and 2.
		StringBuilder sqlBuilder = getDownloadingCountSql(channelId, null);
		
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			cursor.moveToFirst(); 
			// 设置值
			if(cursor != null){
				while(cursor.isAfterLast() == false){
					String opusId = cursor.getString(cursor.getColumnIndexOrThrow("opus_id"));
					for (DownloadInfo downloadInfo : downloadInfos) {
						if(opusId.equals(downloadInfo.opus_id)) {
							int downloadingCount = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_count"));
							downloadInfo.downloadingCount = downloadingCount;
							break;
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return downloadInfos;
	}
	
	/**
	 * 获取正在下载章节数
	 */
	public int getDownloadingCountByOpusId(int channelId, String opusId) {

		StringBuilder sqlBuilder = getDownloadingCountSql(channelId, opusId);
		
		// Starts at 0, so a work with no rows in states 1 or 2, a result that is not exactly one
		// matching row, or an exception all return 0 rather than null.
		int downloadingCount = 0;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			cursor.moveToFirst();
			// 设置值
			if(cursor != null
					&& cursor.getCount() == 1
					&& cursor.getString(cursor.getColumnIndexOrThrow("opus_id")).equals(opusId)){
				downloadingCount = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return downloadingCount;
	}
	
	/**
	 * 获取正在下载章节SQL
	 */
	private StringBuilder getDownloadingCountSql(int channelId, String opusId) {
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(" select c.opus_id as opus_id,")
		.append(" count(a.opus_id) as downloaded_count")
		.append(" from ").append("DOWNLOAD").append(" as a")
		.append(" left join ").append("ITEM").append(" as b")
		.append(" on a.channel_id=b.channel_id")
		.append(" and a.opus_id=b.opus_id")
		.append(" and a.item_id=b.item_id")
		.append(" left join ").append("OPUS").append(" as c")
		.append(" on b.channel_id=c.channel_id")
		.append(" and b.opus_id=c.opus_id")
		.append(" where c.channel_id = " + channelId);
		
		if(!TextUtils.isEmpty(opusId))
			sqlBuilder.append(" and c.opus_id = " + DatabaseUtils.sqlEscapeString(opusId));
		// SQLite accepts == as equality, so this counts rows whose state is 2 or 1.
		sqlBuilder.append(" and (a.state == 2")
		.append(" or a.state == 1)")
		.append(" group by c.opus_id");

		return sqlBuilder;
	}
	
	/**
	 * 获取暂停下载章节数
	 */
	public List<DownloadInfo> getPauseCountByChannelId(int channelId, List<DownloadInfo> downloadInfos) {

		// Fills pauseCount on list entries by the same first-match opus_id search used for the
		// downloaded counts.
		StringBuilder sqlBuilder = getPauseCountSql(channelId, null);
		
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			cursor.moveToFirst(); 
			// 设置值
			if(cursor != null){
				while(cursor.isAfterLast() == false){
					String opusId = cursor.getString(cursor.getColumnIndexOrThrow("opus_id"));
					for (DownloadInfo downloadInfo : downloadInfos) {
						if(opusId.equals(downloadInfo.opus_id)) {
							int pauseCount = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_count"));
							downloadInfo.pauseCount = pauseCount;
							break;
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return downloadInfos;
	}
	
	/**
	 * 获取暂停下载章节数
	 */
	public int getPauseCountByOpusId(int channelId, String opusId) {

		StringBuilder sqlBuilder = getPauseCountSql(channelId, opusId);
		
		// Same single-work pattern as getDownloadingCountByOpusId: 0 unless exactly one row with
		// the same opus_id comes back.
		int pauseCount = 0;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			cursor.moveToFirst();
			// 设置值
			if(cursor != null
					&& cursor.getCount() == 1
					&& cursor.getString(cursor.getColumnIndexOrThrow("opus_id")).equals(opusId)){
				pauseCount = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return pauseCount;
	}
	
	/**
	 * 获取暂停下载章节SQL
	 */
	private StringBuilder getPauseCountSql(int channelId, String opusId) {
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(" select c.opus_id as opus_id,")
		.append(" count(a.opus_id) as downloaded_count")
		.append(" from ").append("DOWNLOAD").append(" as a")
		.append(" left join ").append("ITEM").append(" as b")
		.append(" on a.channel_id=b.channel_id")
		.append(" and a.opus_id=b.opus_id")
		.append(" and a.item_id=b.item_id")
		.append(" left join ").append("OPUS").append(" as c")
		.append(" on b.channel_id=c.channel_id")
		.append(" and b.opus_id=c.opus_id")
		.append(" where c.channel_id = " + channelId);
		
		if(!TextUtils.isEmpty(opusId))
			sqlBuilder.append(" and c.opus_id = " + DatabaseUtils.sqlEscapeString(opusId));
		// getFailCountSql also counts states 6, 8 and 4, so a row in one of those states adds to
		// both pauseCount and failCount. State 3 is the only one counted here alone.
		sqlBuilder.append(" and (a.state == 3")
		.append(" or a.state == 6")
		.append(" or a.state == 8")
		.append(" or a.state == 4 )")
		.append(" group by c.opus_id");

		return sqlBuilder;
	}
	
	/**
	 * 获取失败下载章节数
	 */
	public List<DownloadInfo> getFailCountByChannelId(int channelId, List<DownloadInfo> downloadInfos) {

		// Fills failCount on list entries in the same way; works without failed rows keep their
		// prior value.
		StringBuilder sqlBuilder = getFailCountSql(channelId, null);
		
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			cursor.moveToFirst(); 
			// 设置值
			if(cursor != null){
				while(cursor.isAfterLast() == false){
					String opusId = cursor.getString(cursor.getColumnIndexOrThrow("opus_id"));
					for (DownloadInfo downloadInfo : downloadInfos) {
						if(opusId.equals(downloadInfo.opus_id)) {
							int failCount = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_count"));
							downloadInfo.failCount = failCount;
							break;
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return downloadInfos;
	}
	
	/**
	 * 获取失败下载章节数
	 */
	public int getFailCountByOpusId(int channelId, String opusId) {

		// Returns 0 on an empty result, on a result that is not exactly one matching row, and on
		// an exception.
		StringBuilder sqlBuilder = getFailCountSql(channelId, opusId);
		
		int failCount = 0;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sqlBuilder.toString(), null);
			cursor.moveToFirst();
			// 设置值
			if(cursor != null
					&& cursor.getCount() == 1
					&& cursor.getString(cursor.getColumnIndexOrThrow("opus_id")).equals(opusId)){
				failCount = cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return failCount;
	}
	
	/**
	 * 获取失败下载章节SQL
	 */
	private StringBuilder getFailCountSql(int channelId, String opusId) {
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(" select c.opus_id as opus_id,")
		.append(" count(a.opus_id) as downloaded_count")
		.append(" from ").append("DOWNLOAD").append(" as a")
		.append(" left join ").append("ITEM").append(" as b")
		.append(" on a.channel_id=b.channel_id")
		.append(" and a.opus_id=b.opus_id")
		.append(" and a.item_id=b.item_id")
		.append(" left join ").append("OPUS").append(" as c")
		.append(" on b.channel_id=c.channel_id")
		.append(" and b.opus_id=c.opus_id")
		.append(" where c.channel_id = " + channelId);
		
		if(!TextUtils.isEmpty(opusId))
			sqlBuilder.append(" and c.opus_id = " + DatabaseUtils.sqlEscapeString(opusId));
		// The failure count covers the subset of states 6, 8 and 4 out of the four states the
		// pause count uses.
		sqlBuilder.append(" and (a.state == 6")
		.append(" or a.state == 8")
		.append(" or a.state == 4 )")
		.append(" group by c.opus_id");

		return sqlBuilder;
	}
	
	/**
	 * 删除已下载数据、文件
	 */
	public void deleteDownloadedOpus(int channelId, Map<String, String> itemMap) {

		// A local DAO from the same session is used for the queries below. Each key of itemMap is
		// taken as an opus id.
		DownloadDao downloadDao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
		DatabaseManager.getInstance().getDaoSession().getItemDao();
		DatabaseManager.getInstance().getDaoSession().getOpusDao();
		
		for (Map.Entry<String, String> entry : itemMap.entrySet()) {
			// Fetches every DOWNLOAD row of this work in the channel, whatever its state, so
			// finished and unfinished items are all removed.
			List<DownloadRecord> downloadList = downloadDao.queryBuilder()
					.where(DownloadDao.Properties.channelId.eq(channelId),
							DownloadDao.Properties.opusId.eq(entry.getKey()))
					.list();
			
			// Keyed by getItemId() with getPath() as the value, so rows with the same
			// item id collapse into one entry.
			Map<String, String> filePathMap = new HashMap<String, String>();
			for (int i = 0; i < downloadList.size(); i++) {
				String itemId = downloadList.get(i).getItemId();
				String filePath = downloadList.get(i).getPath();
				filePathMap.put(itemId, filePath);
			}
			
			// deleteDownloadedContent then removes the file, the row and the service entry for
			// each item id collected above.
			deleteDownloadedContent(channelId, entry.getKey(), filePathMap);
		}
	}
	
	/**
	 * 删除已下载文件
	 */
	public void deleteDownloadedContent(int channelId, String opusId, Map<String, String> filePathMap) {

		try {
			// For each entry the order is file, then database row, then service notification. An
			// exception at any step is caught outside the loop, so the remaining entries are
			// skipped while files already deleted stay deleted.
			for (Map.Entry<String, String> entry : filePathMap.entrySet()) {
				if (entry != null) {
					// A null or empty path skips only the file step; the row below is still looked
					// up and deleted. A file that no longer exists is passed over.
					if (entry.getValue() != null && !"".equals(entry.getValue())) {
						File contentFile = new File(entry.getValue());
						if(contentFile.exists())
							contentFile.delete();
					}
				}
				
				DownloadDao downloadDao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
				// limit(1).unique() returns at most one record for this channel, work and item id.
				DownloadRecord downloadEntity = downloadDao.queryBuilder()
						.where(DownloadDao.Properties.channelId.eq(channelId), DownloadDao.Properties.opusId.eq(opusId),
								DownloadDao.Properties.itemId.eq(entry.getKey()))
						.limit(1).unique();
				downloadDao.delete(downloadEntity);
				
				// Passes the fixed code 8 to DownloadService for this item once its row has been
				// deleted.
				DownloadService.operatorDownloadingListTableDto(channelId, opusId, entry.getKey(), 8);
			}

			// Once the loop finishes, the content folder from StoragePaths is created if it is
			// missing, so the directory exists after this call.
			File contentFile = new File(StoragePaths.getContentPath());
			if (!contentFile.exists()) {
				// 生成文件夹
				contentFile.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
