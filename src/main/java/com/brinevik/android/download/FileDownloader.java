/*
 * start launches a worker thread that runs download. pause, cancel and release only change state
 * or clear the worker field, and the loop checks both before every read, so stopping takes effect
 * after the current block. A thread that no longer matches the worker field stops without
 * reporting. Progress is reported only when the whole percent changes and stays below 100. The
 * value 100 comes only from finish, together with the completion callback.
 */
package com.brinevik.android.download;

import android.content.Context;

import com.brinevik.android.callback.DownloadListener;
import com.brinevik.constant.NetworkType;
import com.brinevik.dao.impl.DownloadInfoQuery;
import com.brinevik.framwork.util.Logger;
import com.brinevik.logic.DownloadRepository;
import com.brinevik.model.dto.download.DownloadEntity;
import com.brinevik.model.dto.info.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个任务（DownloadEntity）的文件：从任务的下载地址取到任务的保存路径，
 * 在自己的线程里运行，通过 DownloadListener 报告文件大小、进度（0-100）、完成或失败。
 * 任务没有下载地址时先向服务端查询（DownloadInfoQuery）并记入下载库。
 * 状态：0 未开始、1 下载中、2 已暂停、3 已取消、-1 已结束（完成或失败），-1 时下载服务可以开始下一个任务。
 */
public class FileDownloader {

	private static final String TAG = "FileDownloader";

	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_CANCELLED = 3;
	public static final int STATE_FINISHED = -1;

	/** 重新下载：覆盖已有文件 */
	public static final int MODE_RESTART = 0;
	/** 断点续传：已有文件时从其末尾接着下载 */
	public static final int MODE_RESUME = 1;

	private static final int BUFFER_SIZE = 8192;
	private static final int CONNECT_TIMEOUT = 15000;

	private final DownloadRepository repository;
	private final DownloadListener listener;
	private final DownloadEntity entity;
	private final Context context;
	private final NetworkType networkType;

	/**
	 * Volatile because the control calls write it and the worker loop reads it.
	 */
	private volatile int state = STATE_IDLE;
	private int mode = MODE_RESUME;
	/**
	 * The thread that currently owns the task; any other download thread stops silently.
	 */
	private volatile Thread worker;

	public FileDownloader(DownloadRepository repository, DownloadListener listener, DownloadEntity entity,
			Context context, NetworkType networkType) {
		this.repository = repository;
		this.listener = listener;
		this.entity = entity;
		this.context = context;
		this.networkType = networkType == null ? NetworkType.NONE : networkType;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getState() {
		return state;
	}

	/** 在新线程里开始下载 */
	public synchronized void start() {
		// A second start while running is ignored. From paused, cancelled or finished it starts a
		// fresh thread, resuming from the file length by default.
		if (state == STATE_RUNNING) {
			return;
		}
		state = STATE_RUNNING;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, TAG + "-" + entity.getId());
		worker.start();
	}

	/** 暂停：线程在下一块数据后停下，已下载的部分保留，之后可续传 */
	public synchronized void pause() {
		// Only idle or running tasks become paused; cancelled and finished tasks keep their state.
		if (state == STATE_RUNNING || state == STATE_IDLE) {
			state = STATE_PAUSED;
		}
	}

	/** 取消：线程停下并删除已下载的部分 */
	public synchronized void cancel() {
		// While running, the worker deletes the file itself after leaving its loop; otherwise the
		// file is deleted here at once.
		boolean running = state == STATE_RUNNING;
		state = STATE_CANCELLED;
		if (!running) {
			deletePartialFile();
		}
	}

	/** 下载服务不再使用它：未结束时停下线程 */
	public synchronized void release() {
		if (state == STATE_RUNNING || state == STATE_IDLE) {
			state = STATE_PAUSED;
		}
		// Clearing worker makes a running thread fail its ownership check and exit without
		// callbacks.
		worker = null;
	}

	private void download() {
		String id = entity.getId();
		RandomAccessFile out = null;
		HttpURLConnection connection = null;
		try {
			String url = resolveUrl();
			String savePath = entity.getSavePath();
			if (url == null || url.length() == 0 || savePath == null || savePath.length() == 0) {
				fail(id, "no url or save path");
				return;
			}
			File file = new File(savePath);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			// In resume mode a 3000-byte partial file leads to a request for bytes 3000 onward;
			// restart mode always starts at 0.
			long start = (mode == MODE_RESUME && file.exists()) ? file.length() : 0;
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			// mobile WAP connections are slow, so they get a longer read timeout
			connection.setReadTimeout(networkType == NetworkType.CMWAP ? CONNECT_TIMEOUT * 4 : CONNECT_TIMEOUT);
			if (start > 0) {
				connection.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = connection.getResponseCode();
			// A 416 reply for an offset at or beyond a known positive length means the file is
			// already whole, so the task finishes without reading.
			if (code == 416 && start > 0 && start >= entity.getContentLength() && entity.getContentLength() > 0) {
				// the file is already complete
				finish(id);
				return;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				fail(id, "HTTP " + code);
				return;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// the server ignored the range: start from the beginning
				start = 0;
			}
			long length = connection.getContentLength();
			// The total is the offset plus the reported length; for example, offset 3000 and
			// Content-Length 7000 give 10000. Without a reported length, the stored length is
			// used.
			long total = length > 0 ? start + length : entity.getContentLength();
			if (total > 0 && total != entity.getContentLength()) {
				entity.setContentLength(total);
			}
			if (total > 0) {
				listener.onDownloadSizeChanged(id, total);
			}
			// A thread replaced by release stops here before touching the file. If the task was
			// cancelled it goes on, and its loop then ends at once so the cleanup below deletes
			// the partial file.
			if (worker != Thread.currentThread() && state != STATE_CANCELLED) {
				return;
			}
			out = new RandomAccessFile(file, "rw");
			// Truncating to the offset means that after a 200 reply the old content is cut to zero
			// and rewritten.
			out.setLength(start);
			out.seek(start);
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			long done = start;
			// Integer division: 5000 of 10000 bytes gives 50.
			int lastPercent = total > 0 ? (int) (done * 100 / total) : 0;
			int n;
			try {
				// State and ownership are checked before each 8 KB read, so pause, cancel and
				// release take effect at the next block.
				while (state == STATE_RUNNING && worker == Thread.currentThread() && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						int percent = (int) (done * 100 / total);
						// Because 100 is never sent here, it is sent only by finish.
						if (percent != lastPercent && percent < 100) {
							lastPercent = percent;
							entity.setProgress(percent);
							listener.onDownloadProgress(id, percent);
						}
					}
				}
			} finally {
				in.close();
			}
			out.close();
			out = null;
			// Cancellation is checked before ownership, so even a released thread deletes the
			// partial file of a cancelled task.
			if (state == STATE_CANCELLED) {
				deletePartialFile();
				state = STATE_FINISHED;
				return;
			}
			if (worker != Thread.currentThread()) {
				return;
			}
			// A paused task keeps its partial file and stays paused, so a later start continues
			// from that length.
			if (state != STATE_RUNNING) {
				Logger.info(TAG, "paused " + id + " at " + done);
				return;
			}
			finish(id);
		} catch (IOException e) {
			// I/O errors after pause, cancel or release are side effects of stopping and are not
			// reported as failures.
			if (state == STATE_RUNNING && worker == Thread.currentThread()) {
				fail(id, e.getMessage());
			}
		} finally {
			// out is still open only when an exception skipped the normal close.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
					// already failing
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** 任务的下载地址；没有时向服务端查询并记入任务与下载库 */
	private String resolveUrl() {
		String url = entity.getDownloadUrl();
		if (url != null && url.length() > 0) {
			return url;
		}
		// Queries by channel and content id. The URL found is kept both on the entity and through
		// repository.insert, so later calls return it at once.
		DownloadInfo info = new DownloadInfoQuery(context).query(entity.getChannelId(), entity.getContentId());
		if (info == null || info.getDownloadUrl() == null) {
			return null;
		}
		entity.setDownloadUrl(info.getDownloadUrl());
		repository.insert(entity.getId(), entity.getDownloadUrl(), entity.getContentLength(), entity.getProgress(),
				entity.getOpusId(), entity.getStatus());
		return entity.getDownloadUrl();
	}

	private void finish(String id) {
		// The state is set before the callbacks, so the service already sees the task as finished
		// when they run.
		state = STATE_FINISHED;
		entity.setProgress(100);
		listener.onDownloadProgress(id, 100);
		listener.onDownloadComplete(id);
	}

	private void fail(String id, String reason) {
		Logger.error(TAG, "download " + id + " failed: " + reason);
		// Like finish, marks the task finished before the callback so the service can move on.
		state = STATE_FINISHED;
		listener.onDownloadFailed(id);
	}

	private void deletePartialFile() {
		// A file that cannot be deleted is only logged.
		if (entity.getSavePath() != null) {
			File file = new File(entity.getSavePath());
			if (file.exists() && !file.delete()) {
				Logger.error(TAG, "cannot delete " + file);
			}
		}
	}
}
