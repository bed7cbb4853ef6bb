/*
 * Downloads one URL into a local file on a thread of its own, resuming from the file's current
 * length with an HTTP Range request when that is allowed. The caller sets listeners and saved
 * state through the chained setters and then calls start; cancel only sets a flag that the read
 * loop checks once per buffer. The status listener receives contentLength and the downThreads map
 * with every callback. The progress listener gets the byte count and speed at most about once per
 * PROGRESS_INTERVAL.
 */
package com.melvenia.android.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 单个文件的下载任务：在后台线程里把地址的内容写到保存路径，支持断点续传，
 * 通过 {@link DownloadListener2} 报告状态（1 下载中，3 暂停，4 失败，5 完成），
 * 通过 {@link ProgressListener} 报告进度和速度
 */
public class DownloadTask implements Runnable {

    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_FINISHED = 5;

    /**
     * Bytes per read; the cancel flag is checked once for each buffer of this size.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Minimum milliseconds between progress callbacks and in-progress status callbacks.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final String taskId;
    private final String url;
    private final String savePath;
    /** 旧版本留下的文件：不续传，重新下载 */
    private final boolean isOld;
    /** 是否从已下载的位置续传 */
    private final boolean resumable;
    /** 下载完成后是否需要换取新的下载地址 */
    private final boolean needTransformUrl;

    private long contentLength;
    /**
     * Saved byte offset under key 0, the only key this class writes; the status listener receives
     * this very map object.
     */
    private HashMap<Integer, Long> downThreads = new HashMap<Integer, Long>();
    private DownloadListener2 downloadListener;
    private ProgressListener progressListener;
    /**
     * volatile because cancel is called from another thread than the one running the read loop.
     */
    private volatile boolean canceled;
    private Thread thread;

    public DownloadTask(String taskId, String url, String savePath, boolean isOld, boolean resumable,
                        boolean needTransformUrl) {
        this.taskId = taskId;
        this.url = url;
        this.savePath = savePath;
        this.isOld = isOld;
        this.resumable = resumable;
        this.needTransformUrl = needTransformUrl;
    }

    public DownloadTask setDownloadListener(DownloadListener2 listener) {
        this.downloadListener = listener;
        return this;
    }

    public DownloadTask setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public DownloadTask setContentLength(long contentLength) {
        this.contentLength = contentLength;
        return this;
    }

    /**
     * A null map is ignored, so the task keeps its own empty map.
     */
    public DownloadTask setDownThreads(HashMap<Integer, Long> downThreads) {
        if (downThreads != null) {
            this.downThreads = downThreads;
        }
        return this;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Clears any earlier cancel so that a paused task can be started again from where the file
     * ends.
     */
    public void start() {
        canceled = false;
        thread = new Thread(this, "DownloadTask-" + taskId);
        thread.start();
    }

    /**
     * 暂停：当前写入的数据保留，下次可续传
     */
    public void cancel() {
        // Takes effect only when the loop reads its next buffer or hits an IOException; the partly
        // written file is kept so that the next run resumes from it.
        canceled = true;
    }

    @Override
    public void run() {
        File file = new File(savePath);
        // The parent folder must exist, or opening the RandomAccessFile below fails.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Old-format or non-resumable downloads drop any partial file, so downloaded becomes 0 and
        // no Range header is sent.
        if (isOld || !resumable) {
            file.delete();
        }
        // The existing file length is the resume offset: a 3000-byte partial file gives the header
        // Range bytes=3000-.
        long downloaded = file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (downloaded > 0) {
                conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务器不支持续传，从头开始
                downloaded = 0;
                // getContentLength gives -1 when the server sends no length, so contentLength can
                // be -1 from here on.
                contentLength = conn.getContentLength();
            } else if (code == HttpURLConnection.HTTP_PARTIAL) {
                // A 206 reply carries only the remaining bytes, so the total is the offset plus
                // the body length: 3000 bytes saved plus a 7000-byte body gives 10000.
                contentLength = downloaded + conn.getContentLength();
            } else if (code == 416 && contentLength > 0 && downloaded >= contentLength) {
                notifyStatus(STATUS_FINISHED, downloaded);
                return;
            } else {
                notifyStatus(STATUS_FAILED, downloaded);
                return;
            }
            out = new RandomAccessFile(file, "rw");
            // setLength cuts off any bytes past the offset, which matters after a 200 resets the
            // offset to 0 over an existing longer file.
            out.setLength(downloaded);
            out.seek(downloaded);
            // Sent before the first read; for this status the last listener argument equals
            // needTransformUrl.
            notifyStatus(STATUS_DOWNLOADING, downloaded);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            long lastReport = System.currentTimeMillis();
            long lastReportBytes = downloaded;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked after a read but before its write, so the buffer just read is dropped
                // and downloaded still matches the bytes on disk.
                if (canceled) {
                    in.close();
                    downThreads.put(0, downloaded);
                    notifyStatus(STATUS_PAUSE, downloaded);
                    return;
                }
                out.write(buffer, 0, read);
                downloaded += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL) {
                    // Bytes since the last report times 1000 over the elapsed ms: 65536 bytes in
                    // 512 ms gives 128000 B/s, shown as 125KB/s; Math.max keeps the divisor at
                    // least 1.
                    long speed = (downloaded - lastReportBytes) * 1000 / Math.max(1, now - lastReport);
                    downThreads.put(0, downloaded);
                    if (progressListener != null) {
                        progressListener.onProgressUpdate(taskId, downloaded, (speed / 1024) + "KB/s");
                    }
                    if (downloadListener != null) {
                        // In-progress updates pass false as the last argument, whereas
                        // notifyStatus passes needTransformUrl for the downloading status.
                        downloadListener.onDownloadStatusChanged(taskId, STATUS_DOWNLOADING, downloaded,
                                contentLength, downThreads, false);
                    }
                    lastReport = now;
                    lastReportBytes = downloaded;
                }
            }
            in.close();
            // The end of the stream is reported as finished; the byte count is not compared with
            // contentLength.
            downThreads.put(0, downloaded);
            notifyStatus(STATUS_FINISHED, downloaded);
        } catch (IOException e) {
            // An IOException after cancel is reported as a pause, and otherwise as a failure; in
            // both cases the offset reached is saved for resuming.
            downThreads.put(0, downloaded);
            notifyStatus(canceled ? STATUS_PAUSE : STATUS_FAILED, downloaded);
        } finally {
            // Runs on every exit, including the early returns for status codes and for a pause, so
            // the file and the connection are always released.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The last listener argument is true for every status except downloading, and for downloading
     * only when needTransformUrl is set.
     */
    private void notifyStatus(int status, long downloaded) {
        if (downloadListener != null) {
            downloadListener.onDownloadStatusChanged(taskId, status, downloaded, contentLength, downThreads,
                    status != STATUS_DOWNLOADING || needTransformUrl);
        }
    }
}
