/*
 * Runs a one-at-a-time download queue driven by control broadcasts and by callbacks from the
 * active FileDownloader. Tasks sit in a process-wide static list of DownloadEntity objects, filled
 * from the database in onCreate, while currentEntity and fileDownloader describe the single
 * running download. Commands (add, pause, resume, delete) and downloader callbacks (complete,
 * failed, progress, size) change statuses in the list and the database and notify the static
 * ProgressListener. Where the running task ends, startNextDownload is called, and it starts the
 * first waiting entity only when no downloader is active.
 */
package com.brinevik.android.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.brinevik.logic.DownloadRepository;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.dao.impl.DownloadDbHelper;
import com.brinevik.logic.impl.DownloadCallbackImpl;
import com.brinevik.logic.impl.DownloadDatabase;
import com.brinevik.dao.impl.DownloadInfoQuery;
import com.brinevik.logic.impl.DownloadStatusReporter;
import com.brinevik.android.task.CoverLoadTask;
import com.brinevik.android.callback.DetailCallback;
import com.brinevik.android.callback.DownloadListener;
import com.brinevik.android.controller.ProgressListener;
import com.brinevik.android.download.FileDownloader;
import com.brinevik.common.StatisticsReporter;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.data.ImageCleaner;
import com.brinevik.constant.NetworkType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.TimeUtil;
import com.brinevik.model.dto.download.DownloadDetail;
import com.brinevik.model.dto.download.DownloadEntity;
import com.brinevik.model.dto.info.ContentInfo;
import com.brinevik.model.dto.info.DownloadInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class DownloadService extends Service implements DownloadListener {
	/**
	 * Static, so the queue outlives a single service instance within the process, which is why
	 * loadDownloadList appends only entities not already present.
	 */
	private static LinkedList downloadingList = new LinkedList();
	Context context = null;
	String savePath;

	/** network type used for downloads */
	NetworkType networkType = NetworkType.NONE;
	DownloadEntity currentEntity = null;
	private FileDownloader fileDownloader = null;
	private DownloadRepository database = null;
	private CommandReceiver commandReceiver = null; // 命令接收器
	/**
	 * Taken inside startNextDownload while the service monitor is already held, so checking for a
	 * free downloader and starting a new one happen under both.
	 */
	private Object lock = new Object();
	Handler handler = null;
	/**
	 * Static and replaced by setDownloadStateListener. Every notify path checks it for null, so
	 * with no listener the events are simply dropped.
	 */
	private static ProgressListener progressListener = null;
	private DetailCallback downloadCallback = new DetailCallbackImpl(this);
	/**
	 * Counts progress callbacks across all downloads rather than per id, and is never reset.
	 */
	private int updateCount = 0;

	/**
	 * Returns the first entity in list order with the given status, so earlier-added waiting tasks
	 * start first. Returns null when none match or the list is empty.
	 */
	private DownloadEntity findEntity(int status) {

		DownloadEntity downloadEntity = null;

		for (Iterator iterator = downloadingList.iterator(); iterator.hasNext();) {
			downloadEntity = (DownloadEntity) iterator.next();
			Logger.info("zl5", "DownloadingList item contentLength:"
					+ downloadEntity.getContentLength());
			if (downloadEntity.getStatus() == status)
				return downloadEntity;
		}
		return null;
	}

	/**
	 * Builds a new task in WAITING state with progress 0. The title stays unset when the
	 * repository has no ContentInfo for the id.
	 */
	private DownloadEntity createEntity(String contentAutoId,
			String contentId, String downUrl, long contentLength,
			int channelId, String opusId) {
		DownloadEntity downloadEntity = new DownloadEntity();
		ContentInfo contentInfo = database.getContentInfo(contentAutoId);
		if (contentInfo != null)
			downloadEntity.setTitle(contentInfo.getName());
		downloadEntity.setId(contentAutoId);
		downloadEntity.setDownloadUrl(downUrl);
		downloadEntity.setContentLength(contentLength);
		downloadEntity.setProgress(0);
		downloadEntity.setSavePath(buildSavePath(contentAutoId, downUrl,
				channelId, opusId));
		downloadEntity.setStatus(DownloadDbHelper.STATUS_WAITING);
		downloadEntity.setCreateTime(TimeUtil.now());
		downloadEntity.setChannelId(channelId);
		downloadEntity.setOpusId(opusId);
		downloadEntity.setContentId(contentId);
		return downloadEntity;
	}

	/**
	 * A null result is treated by startNextDownload and onDownloadComplete as having no stored
	 * info.
	 */
	private DownloadInfo getDownloadInfo(int channelId, String contentId) {
		DownloadInfoQuery query = new DownloadInfoQuery(this);
		return query.query(channelId, contentId);
	}

	private String buildSavePath(String contentAutoId, String downloadUrl,
			int channelId, String opusId) {
		String path = StoragePaths.getContentPath();
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		path += contentAutoId + opusId + contentAutoId
				+ extractFileName(downloadUrl);
		Logger.info("my4", "SavePath:" + path);
		return path;
	}

	public static void clearListener() {
		if (DownloadService.progressListener != null) {
			Logger.info("zl1", "setDownLoadStateChange fail");
			DownloadService.progressListener = null;
		}
	}

	public static void setDownloadStateListener(
			ProgressListener downloadListener) {
		if (downloadListener == null)
			Logger.info("zl1", "setDownLoadStateChange fail");
		else
			Logger.info("zl1", "setDownLoadStateChange success");
		DownloadService.progressListener = downloadListener;
	}

	/**
	 * Remembers the path in savePath and passes only the URL to CoverLoadTask, together with this
	 * service's detail callback.
	 */
	private void startDownload(String downUrl, String savePathTmp) {
		Logger.info("zl", "DownloadService downloadurl:" + downUrl
				+ " savePath:" + savePathTmp);
		savePath = savePathTmp;
		new CoverLoadTask(this, 0, downloadCallback).load(new String[] { downUrl });

	}

	/**
	 * Called by the receiver just before startNextDownload. The entity is appended to the end of
	 * the list, so it starts only after any earlier waiting entities.
	 */
	final synchronized void addTask(String contentAutoId, String contentId,
			String downUrl, long contentLength, int channelId, String opusId,
			int quality) {

		Logger.info("my4", "contentId:" + contentId);
		Logger.info("zl3", "add task contentAutoId:" + contentAutoId
				+ " contentLength:" + contentLength);
		DownloadEntity downloadEntity = createEntity(contentAutoId, contentId,
				downUrl, contentLength, channelId, opusId);
		Logger.info("zl3", "get entity contentLength:" + contentLength);

		database.insert(downloadEntity.getId(),
				downloadEntity.getDownloadUrl(),
				downloadEntity.getContentLength(),
				downloadEntity.getProgress(), downloadEntity.getOpusId(),
				downloadEntity.getStatus());
		// insert takes no path argument, so the save path is written into the same row afterwards
		// by an update keyed on the entity id. That row must already exist for the update to
		// match.
		ContentValues pathValues = new ContentValues();
		pathValues.put("savePath", downloadEntity.getSavePath());
		DownloadDbHelper.getInstance(this).getWritableDatabase().update(DownloadDbHelper.TABLE_DOWNLOAD, pathValues, "id = ?", new String[] { downloadEntity.getId() });
		downloadingList.add(downloadEntity);
		// Each added task gets its own thread for ContentDownloadTask, so this method returns
		// without waiting for it.
		Thread tmpThread = new Thread(new ContentDownloadTask(this,
				channelId, opusId, contentId, downloadEntity, quality));
		tmpThread.start();
	}

	/**
	 * With an empty list, every stored entity is appended. With a non-empty list, left by an
	 * earlier instance, only entities for which contains finds no equal element are added, so
	 * recreating the service does not duplicate entries.
	 */
	private void loadDownloadList() {
		database = new DownloadDatabase(this);
		if (downloadingList != null && downloadingList.size() == 0) {
			ArrayList dtos = database.loadAll();
			DownloadEntity downloadEntity = null;
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
				downloadEntity = (DownloadEntity) iterator.next();
				downloadingList.add(downloadEntity);
			}
		} else if (downloadingList != null && downloadingList.size() > 0) {
			ArrayList dtos = database.loadAll();
			for (int i = 0; i < dtos.size(); i++) {
				if (!downloadingList.contains(dtos.get(i))) {
					downloadingList.add(dtos.get(i));
				}
			}
		}
	}

	/**
	 * Every call still reaches notifyProgress, and a database failure is printed and swallowed so
	 * listeners are updated anyway. Example: with the counter at 17, the next call makes it 18 and
	 * persists, while any call reporting 100 persists whatever the count.
	 */
	private void updateProgress(String id, int progress) {
		// persist only every 18th update or on completion
		if (++updateCount % 18 == 0 || progress == 100)
			try {
				database.updateProgress(id, progress);
			} catch (Exception e) {
				e.printStackTrace();
			}
		notifyProgress(id, progress);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		handler = new Handler();
		database = new DownloadDatabase(this);
		registerCommandReceiver();
		loadDownloadList();
	}

	/**
	 * From Android 13 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
	 * broadcasts from other apps do not reach it. Older versions use the plain overload.
	 */
	private void registerCommandReceiver() {
		commandReceiver = new CommandReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DOWNLOAD_SERVICE.ACTION_CONTROL");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(commandReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commandReceiver, intentFilter);
		}
	}

	private synchronized void notifyStatus(String id, int status) {
		if (progressListener != null) {
			Logger.info("my4", "change updateDownloadStatus:" + status);
			progressListener.onStatusChanged(id, status);
		}
	}

	/**
	 * Also clears currentEntity, but only when a downloader exists. It holds the service's lock, so a completion
	 * that the downloader's thread reports meanwhile sees the entity whole.
	 */
	private synchronized void releaseDownloader() {
		if (fileDownloader != null) {
			fileDownloader.release();
			fileDownloader = null;
			Logger.debug("fileDownloader", " fileDownloader is null------142------");
			currentEntity = null;
		}
	}

	private synchronized void notifyProgress(String contentId, int progress) {
		if (progressListener != null)
			progressListener.onProgressChanged(contentId, progress);
	}

	/**
	 * Sleeps 100 ms while holding the service monitor. Then, only if there is no downloader or the
	 * current one reports STATE_FINISHED, it takes the first WAITING entity and starts a
	 * resume-mode FileDownloader for it. Any exception is printed and swallowed, leaving the queue
	 * as it was at that point.
	 */
	final synchronized void startNextDownload() { 
		try {
			Thread.sleep(100l);
			DownloadEntity downloadEntity;
			synchronized (lock) {
				if (fileDownloader == null
						|| fileDownloader.getState() == FileDownloader.STATE_FINISHED) {
					if (fileDownloader != null) {
						releaseDownloader();
					}

					downloadEntity = findEntity(DownloadDbHelper.STATUS_WAITING);

					if (downloadEntity != null) {
						Logger.info("zl3", "findWaitToDownload contentLength:"
								+ downloadEntity.getContentLength());
						// The cover load through startDownload runs only when stored info exists
						// and its file is missing or empty. The FileDownloader below starts either
						// way.
						DownloadInfo info = getDownloadInfo(
								downloadEntity.getChannelId(),
								downloadEntity.getContentId());
						if (info != null) {
							File file = new File(info.getSavePath());
							if (!file.exists() || file.length() == 0) {
								startDownload(info.getDownloadUrl(),
										info.getSavePath());
							}
						}
						// The status changes in memory first, so findEntity cannot return this
						// entity as waiting again. updateStatus stores and announces it just
						// before the downloader starts.
						downloadEntity.setStatus(DownloadDbHelper.STATUS_DOWNLOADING);
						currentEntity = downloadEntity;
						fileDownloader = new FileDownloader(
								new DownloadDatabase(this),
								new DownloadCallbackImpl(this), currentEntity,this, networkType);
						fileDownloader
								.setMode(FileDownloader.MODE_RESUME);
						updateStatus(downloadEntity.getId(),
								DownloadDbHelper.STATUS_DOWNLOADING);
						fileDownloader.start();
						Logger.debug("DownloadService","fileDownloader");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Pausing a waiting entity only changes its status. Pausing the running one also stops and
	 * releases the downloader and then starts the next waiting task. PAUSED is stored and
	 * announced even when the id is not in the list.
	 */
	final synchronized void pauseDownload(String contentAutoId) {

		DownloadEntity downloadEntity = findEntityById(contentAutoId);

		boolean runningDownload = false;
		if (currentEntity != null)
			runningDownload = contentAutoId.equals(currentEntity.getId());

		if (downloadEntity != null)
			downloadEntity.setStatus(DownloadDbHelper.STATUS_PAUSED);

		// releaseDownloader clears fileDownloader and currentEntity, which startNextDownload needs
		// before it will start anything.
		if (runningDownload) {
			fileDownloader.pause();
			releaseDownloader();
		}
		updateStatus(contentAutoId, DownloadDbHelper.STATUS_PAUSED);

		if (runningDownload)
			startNextDownload();

	}

	private synchronized void updateStatus(String id, int status) {
		Logger.info("my8", "change updateDownloadStatus:" + status);
		database.updateStatus(id, status);
		notifyStatus(id, status);
	}

	private DownloadEntity findEntityById(String contentAutoId) {

		Logger.info("my4", "getDownloadingListTableDtoById:" + contentAutoId);
		DownloadEntity downloadEntity = null;

		for (Iterator iterator = downloadingList.iterator(); iterator.hasNext();) {
			downloadEntity = (DownloadEntity) iterator.next();
			if (downloadEntity.getId().equals(contentAutoId))
				return downloadEntity;
		}
		return null;
	}

	private String extractFileName(String downUrl) {
		int pos = downUrl.indexOf('?');
		if (pos != -1) {
			downUrl = downUrl.substring(0, pos);
		}
		pos = downUrl.lastIndexOf('/');
		if (pos != -1) {
			downUrl = downUrl.substring(pos + 1);
		}
		return downUrl;
	}

	/**
	 * Throws ClassCastException unless the drawable is a BitmapDrawable.
	 */
	public Bitmap toBitmap(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * Overwrites any existing file, since append is false, with a JPEG at quality 80. The stream
	 * is closed in finally even when compression throws.
	 */
	public void saveBitmap(Bitmap bitmap, String imagePath) throws IOException {
		Logger.info("zl", bitmap == null ? "bm is null" : "bm is not null"
				+ " fileName:" + imagePath);
		File newImageFile = new File(imagePath);

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(newImageFile, false));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}

	}

	/**
	 * Stops the running download, then marks every listed entity PAUSED in the database only. The
	 * in-memory statuses and the static list are left unchanged.
	 */
	@Override
	public void onDestroy() {
		Logger.info("mt4", "onDestroy");
		if (fileDownloader != null) {
			fileDownloader.pause();
			releaseDownloader();
		}
		for (Iterator iterator = downloadingList.iterator(); iterator.hasNext();) {
			DownloadEntity downloadEntity = (DownloadEntity) iterator.next();
			database.updateStatus(downloadEntity.getId(), DownloadDbHelper.STATUS_PAUSED);
		}
		if (commandReceiver != null) {
			unregisterReceiver(commandReceiver);
			commandReceiver = null;
		}
	}

	/**
	 * Statistics are reported from currentEntity before releaseDownloader clears it. The path in
	 * the report comes from the stored DownloadInfo when there is one, otherwise from the entity.
	 */
	@Override
	public synchronized void onDownloadComplete(String id) {
		if (currentEntity != null) {
			ImageCleaner.clear();
			int channelId = currentEntity.getChannelId();
			String contentId = currentEntity.getContentId();
			DownloadInfo downloadInfo = getDownloadInfo(channelId, contentId);
			String body = "";
			body = body
					+ StatisticsReporter.buildReport(channelId, contentId,
							currentEntity.getTitle(),
							5,
							currentEntity.getOpusId(), currentEntity.getQuality(),
							downloadInfo != null ? downloadInfo.getSavePath()
									: currentEntity.getSavePath());
			new DownloadStatusReporter(context).report(
					5, 1, body);
		}

		// The matching entity is dropped from the queue. When names resolve for the id, they are
		// joined with hyphens (a and b give a-b) and shown through a task posted on the handler
		// made in onCreate. Errors here are only logged, so the steps below still run.
		for (int i = 0; i < downloadingList.size(); i++) {
			DownloadEntity downloadEntity = (DownloadEntity) downloadingList
					.get(i);
			try {
				if (downloadEntity.getId().equals(id)) {
					ArrayList details = new ContentIdResolver(context)
							.resolve(id);
					String resultStr = "";
					if (details != null && details.size() > 0) {
						for (int j = 0; j < details.size(); j++) {
							if (j == 0)
								resultStr += ((DownloadDetail) details.get(j)).getFileName();
							else
								resultStr += "-" + ((DownloadDetail) details.get(j)).getFileName();
						}
						handler.post(new CompleteToastTask(this, resultStr));
					}
					downloadingList.remove(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("zl", "download complete toast error:"
						+ e.getMessage());
			}
		}
		// The order matters: the status is stored as COMPLETE, the downloader is released, and
		// only then can startNextDownload choose the next waiting entity.
		updateStatus(id, DownloadDbHelper.STATUS_COMPLETE);
		releaseDownloader();
		startNextDownload();
	}

	@Override
	synchronized public void onDownloadProgress(String id, int progress) {
		updateProgress(id, progress);

	}

	@Override
	public void onDownloadFailed(String id) {
		// The failure is stored and announced first. The queue advances only when a downloader
		// existed, because startNextDownload is called only inside that branch.
		updateStatus(id, DownloadDbHelper.STATUS_FAILED);
		if (currentEntity != null) {
			currentEntity.setStatus(DownloadDbHelper.STATUS_FAILED);
			ArrayList details = new ContentIdResolver(context).resolve(id);
			String resultStr = "";
			if (details != null && details.size() > 0) {
				for (int j = 0; j < details.size(); j++) {
					if (j == 0)
						resultStr += ((DownloadDetail) details.get(j)).getFileName();
					else
						resultStr += "-" + ((DownloadDetail) details.get(j)).getFileName();
				}
				handler.post(new FailToastTask(this, resultStr));
			}
			currentEntity = null;
		}
		// Marking the listed entity FAILED keeps findEntity from choosing it as waiting again. It
		// stays in the list, so resumeDownload can still find it.
		for (int i = 0; i < downloadingList.size(); i++) {
			DownloadEntity downloadEntity = (DownloadEntity) downloadingList
					.get(i);
			if (downloadEntity.getId().equals(id)) {
				((DownloadEntity) downloadingList.get(i))
						.setStatus(DownloadDbHelper.STATUS_FAILED);
				break;
			}
		}
		if (fileDownloader != null) {
			fileDownloader.pause();
			releaseDownloader();
			Logger.debug("fileDownloader", " fileDownloader is null------412------");
			startNextDownload();
		}else{
			Logger.debug("fileDownloader", " fileDownloader is null------422------");
		}
		
	}

	@Override
	public void onDownloadSizeChanged(String contentId, long fileSize) {

		Logger.info("zl5",
				contentId + " DownloadSizeChange && fileSize=" + fileSize);
		if (progressListener != null) {
			progressListener.onFileSizeChanged(contentId, fileSize);
		}
	}

	/**
	 * 重新开始下载
	 */
	public synchronized void resumeDownload(String contentAutoId) {
		if ( currentEntity != null && contentAutoId.equals(currentEntity.getId())) {
			// already the running download: nothing to do
		} else {
			for (Iterator iterator = downloadingList.iterator(); iterator.hasNext();) {
				DownloadEntity downloadEntity = (DownloadEntity) iterator.next();
				if (downloadEntity.getProgress() == 100) {
					iterator.remove();
					updateStatus(downloadEntity.getId(), DownloadDbHelper.STATUS_COMPLETE);
				}else if (downloadEntity.getId().equals(contentAutoId)) {
					downloadEntity.setStatus(DownloadDbHelper.STATUS_WAITING);
					database.updateStatus(contentAutoId,
							DownloadDbHelper.STATUS_WAITING);
					notifyStatus(contentAutoId,
							DownloadDbHelper.STATUS_WAITING);
					startNextDownload();
				}
			}
		}

	}

	/**
	 * A running download is cancelled rather than paused, the stored row is deleted by the trimmed
	 * id, and listeners receive status 0. The queue advances only when the deleted task was the
	 * running one.
	 */
	public synchronized void deleteDownload(String contentAutoId) {
		Logger.info("zl", "Download Service deleteDownload:" + contentAutoId);
		DownloadEntity deletedEntity = findEntityById(contentAutoId);
		Logger.info("zl", deletedEntity == null ? "deletedEntity is null"
				: "deletedEntity is not null");
		boolean isRunning = false;
		if (currentEntity != null)
			isRunning = contentAutoId.equals(currentEntity.getId());
		Logger.error("my12", "deletedEntity:" + (deletedEntity == null));
		if (deletedEntity != null) {
			deletedEntity.setStatus(0);
		}

		if (isRunning) {
			fileDownloader.cancel();
			releaseDownloader();
		}
		database.deleteEntity(contentAutoId.trim());
		notifyStatus(contentAutoId, 0);
		try {
			downloadingList.remove(deletedEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		if (isRunning)
			startNextDownload();

	}
}
