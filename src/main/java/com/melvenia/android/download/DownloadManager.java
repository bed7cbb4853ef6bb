/*
 * Front end for the chapter download queue held in DownloadService's static methods: it builds
 * queue entries, changes their status and starts the service when there is waiting work. The
 * constructor registers it as the service's listener, and onDownloadStatusChanged turns each
 * report into a percentage, a failed status, or, on completion, a local chapter record plus a
 * server download record. Entries are keyed by contentAutoId, with a numeric autoid used for
 * deletion.
 */
package com.melvenia.android.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvenia.android.model.bean.download.DownloadItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.dao.ContentInfoDao;
import com.melvenia.android.model.dao.httpImpl.DownloadedDao;
import com.melvenia.app.CmdmApplication;
import com.melvenia.business.opus.DefaultOpusLoader;
import com.melvenia.common.session.UserSession;

import org.json.JSONException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 作品章节的下载任务接口：把章节加入下载队列、暂停、继续、删除。队列和下载本身在DownloadService里，
 * 这里只改变下载项的状态（1 等待，2 下载中，3 暂停，0 删除），由DownloadService按状态执行，已下载的章节在这里删除；
 * 下载服务把下载任务的进度、失败和完成报给这里（下载失败的下载项为 4，下载完的章节加入本地章节库并记入服务器的下载记录）
 */
public class DownloadManager implements DownloadListener2 {

	/**
	 * Statuses stored on queue entries; the reports in onDownloadStatusChanged use DownloadTask's
	 * own constants instead.
	 */
	public static final int STATUS_REMOVED = 0;
	public static final int STATUS_WAITING = 1;
	public static final int STATUS_DOWNLOADING = 2;
	public static final int STATUS_PAUSED = 3;
	public static final int STATUS_FAILED = 4;

	/** 下载项的自增id（本进程内唯一） */
	private static final AtomicInteger NEXT_AUTO_ID = new AtomicInteger(1);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 当前正在下载的下载项id和它的下载参数（退出时用来保存进度） */
	public volatile String downloadingId;
	public volatile String downloadingParam;

	protected DownloadManager() {
		// Registers as DownloadService's listener so that its reports reach
		// onDownloadStatusChanged.
		DownloadService.setDownloadListener(this);
	}

	/**
	 * 下载项的id：频道_作品_章节_清晰度
	 */
	public static String buildAutoId(int channelId, String opusId, String contentId, int quality) {
		// Channel 3, opus "100", chapter "7" and quality 2 give "3_100_7_2"; the same chapter at
		// another quality gets a different id.
		return channelId + "_" + opusId + "_" + contentId + "_" + quality;
	}

	/**
	 * 把章节加入下载队列，已在队列中的不重复加入；返回新加入的个数
	 */
	public int addTasks(List<DownloadItem> items) {
		if (items == null || items.isEmpty()) {
			return 0;
		}
		ensureServiceStarted();
		// One timestamp for the whole batch, so items added together share addDate.
		String addDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		final List<String> added = new ArrayList<String>();
		for (DownloadItem item : items) {
			DownloadingListTableDto dto = toDto(item, addDate);
			// Counted only when addDownload accepts the entry: 3 items with 1 already queued
			// returns 2.
			if (DownloadService.addDownload(dto)) {
				added.add(dto.contentAutoId);
			}
		}
		// 服务刚启动时还收不到状态消息，启动后再通知一次等待中的项
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs after the current main-thread work and re-sends waiting for the newly added
				// ids only.
				for (String id : added) {
					DownloadService.updateStatusById(id, STATUS_WAITING);
				}
			}
		});
		return added.size();
	}

	/**
	 * Each call takes a fresh autoid, even for an item that addDownload then rejects; showLength
	 * starts equal to contentLength.
	 */
	static DownloadingListTableDto toDto(DownloadItem item, String addDate) {
		DownloadingListTableDto dto = new DownloadingListTableDto();
		dto.channelId = item.channelId;
		dto.opusId = item.opusId;
		dto.opusName = item.opusName;
		dto.opusUrl = item.opusUrl;
		dto.contentId = item.contentId;
		dto.contentName = item.contentName;
		dto.contentLength = item.contentLength;
		dto.showLength = item.contentLength;
		dto.quality = item.quality;
		dto.indexId = item.indexId;
		dto.pluginType = item.pluginType;
		dto.isFree = item.isFree;
		dto.headTime = item.headTime;
		dto.tailTime = item.tailTime;
		dto.nextContentId = item.nextContentId;
		dto.sumCount = item.sumCount;
		dto.addDate = addDate;
		dto.status = STATUS_WAITING;
		dto.autoid = NEXT_AUTO_ID.getAndIncrement();
		dto.contentAutoId = buildAutoId(item.channelId, item.opusId, item.contentId, item.quality);
		// 下载到本地作品目录，以下载项的id为文件名
		dto.savePath = DefaultOpusLoader.getTargetDir() + dto.contentAutoId;
		return dto;
	}

	/**
	 * 暂停一个下载项（等待中或下载中的）
	 */
	public void pause(String contentAutoId) {
		DownloadService.updateStatusById(contentAutoId, STATUS_PAUSED);
	}

	public void pauseDownload(String contentAutoId) {
		pause(contentAutoId);
	}

	/**
	 * 继续一个暂停或失败的下载项：回到等待状态，轮到时开始下载
	 */
	public void resume(String contentAutoId) {
		ensureServiceStarted();
		DownloadService.updateStatusById(contentAutoId, STATUS_WAITING);
	}

	/**
	 * 从下载队列中删除一个下载项
	 */
	public void deleteDownload(String contentAutoId) {
		// Only sets status 0; unlike delete, it leaves local chapter records and files alone.
		DownloadService.updateStatusById(contentAutoId, STATUS_REMOVED);
	}

	/**
	 * 删除多个下载项（下载项的自增id）；已下载的章节（id为负数）连同文件从本地章节库和服务器的下载记录中删去
	 */
	public void delete(List<Integer> autoIds) {
		if (autoIds == null) {
			return;
		}
		for (Integer autoId : autoIds) {
			for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
				if (autoId != null && dto.autoid == autoId.intValue()) {
					deleteDownload(dto.contentAutoId);
				}
			}
			// A negative autoid names a finished chapter whose negation is the local record id, so
			// -12 deletes record 12; the returned record supplies the file path and the server
			// ids.
			final ContentInfoTableDto content = autoId != null && autoId < 0
					? new ContentInfoDao().deleteDownloaded(-autoId) : null;
			if (content != null) {
				new File(content.getSavePath()).delete();
				// The user id is read on the calling thread before the server call moves to a
				// background thread.
				final String userId = UserSession.getUserId();
				new Thread(() -> {
					try {
						new DownloadedDao(CmdmApplication.getInstance()).deleteDownloadedByContentId(userId,
								content.getChannelId(), content.getOpusId(), content.getContentId());
					} catch (JSONException e) {
					}
				}).start();
			}
		}
	}

	/**
	 * 让下载队列包含这些下载项（界面从数据库读出的列表）：不在队列中的按各自的状态加入
	 */
	public void updateList(List<DownloadingListTableDto> list) {
		if (list == null) {
			return;
		}
		boolean waiting = false;
		for (DownloadingListTableDto dto : list) {
			// Missing ids are filled from the entry's own fields and from the counter, so database
			// rows can still be matched and deleted.
			if (TextUtils.isEmpty(dto.contentAutoId)) {
				dto.contentAutoId = buildAutoId(dto.channelId, dto.opusId, dto.contentId, dto.quality);
			}
			if (dto.autoid == 0) {
				dto.autoid = NEXT_AUTO_ID.getAndIncrement();
			}
			// Only a newly added waiting entry starts the service; paused or failed entries are
			// queued without starting it.
			if (DownloadService.addDownload(dto) && dto.status == STATUS_WAITING) {
				waiting = true;
			}
		}
		if (waiting) {
			ensureServiceStarted();
		}
	}

	/**
	 * 暂停全部下载
	 */
	public void pauseAll() {
		for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
			if (dto.status == STATUS_WAITING || dto.status == STATUS_DOWNLOADING) {
				pause(dto.contentAutoId);
			}
		}
	}

	/**
	 * 继续全部暂停或失败的下载
	 */
	public void resumeAll() {
		for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
			// Anything not waiting, downloading or 5 goes back to waiting, so both paused and
			// failed entries resume.
			if (dto.status != STATUS_WAITING && dto.status != STATUS_DOWNLOADING && dto.status != 5) {
				resume(dto.contentAutoId);
			}
		}
	}

	@Override
	public void onStatusChanged(String contentAutoId, int isNew) {
	}

	/**
	 * 下载任务的报告（有进度的，progress不为-1；下载服务自己改状态时为-1）：下载中记下百分比，
	 * 失败时下载项为失败，完成时把章节记入本地章节库和服务器的下载记录（add_download）
	 */
	@Override
	public void onDownloadStatusChanged(String contentAutoId, int status, long progress, long contentLength,
			HashMap<Integer, Long> downThreads, boolean updateDB) {
		DownloadingListTableDto dto = DownloadService.findByAutoId(contentAutoId);
		// Any negative progress is dropped, as is a report for an id that is no longer queued.
		if (dto == null || progress < 0) {
			return;
		}
		if (status == DownloadTask.STATUS_DOWNLOADING && contentLength > 0) {
			// Computed in long before the cast, so 512000 of 2048000 bytes gives 25; a
			// non-positive contentLength leaves progress unchanged.
			dto.progress = (int) (progress * 100 / contentLength);
		} else if (status == DownloadTask.STATUS_FAILED) {
			dto.status = STATUS_FAILED;
		} else if (status == DownloadTask.STATUS_FINISHED) {
			dto.progress = 100;
			dto.finishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			// The local record is written before the server call, so a server error still leaves
			// the chapter available locally.
			new ContentInfoDao().addDownloaded(dto);
			// 服务器上的下载记录，本地页按频道列出下载过的作品
			try {
				new DownloadedDao(CmdmApplication.getInstance()).addDownloadInfo(UserSession.getUserId(), dto.channelId,
						dto.opusId, dto.contentId, dto.contentName, 5, (int) progress, dto.savePath);
			} catch (JSONException e) {
			}
		}
	}

	private void ensureServiceStarted() {
		// Skipped when there is no application instance; starting an already running service just
		// delivers another start to it.
		Context context = CmdmApplication.getInstance();
		if (context != null) {
			context.startService(new Intent(context, DownloadService.class));
		}
	}
}
