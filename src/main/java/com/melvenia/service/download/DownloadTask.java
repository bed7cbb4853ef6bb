/*
 * Downloads one file on its own thread. It resumes from the smaller of two counts: the bytes
 * already on disk and the count saved under key 0. run opens the connection, through an HTTP proxy
 * if one is set, and asks for a byte Range when resuming. It then reports the total size and name
 * to the FileInfoListener and hands the stream to write, which appends to the file and throttles
 * progress reports. The written field tracks bytes on disk, so the catch block can report how far
 * a failed attempt got. cancel sets a volatile flag and interrupts the thread, and each report
 * path checks that flag first.
 */
package com.melvenia.service.download;

import org.apache.http.HttpHost;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;

/**
 * 一个章节文件的下载（一个后台线程）：按已下载的字节数续传（Range），连接后报告文件信息，下载中报告进度，
 * 完成报告状态5，出错报告状态4；cancel 后不再报告。
 */
public class DownloadTask implements Runnable {

    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_FINISHED = 5;

    private static final int TIMEOUT = 15000;
    /** 两次进度报告的最小间隔（毫秒） */
    private static final long REPORT_INTERVAL = 500;

    private final String contentAutoId;
    private final String url;
    private final String savePath;
    private DownloadProgressListener progressListener;
    private FileInfoListener fileInfoListener;
    private long contentLength;
    private HttpHost proxy;
    private HashMap<Integer, Long> downThreads;
    /**
     * Volatile because cancel is called from another thread while the download loop reads the
     * flag.
     */
    private volatile boolean cancelled = false;
    private Thread thread;
    /** 当前已写入文件的字节数 */
    private long written;

    public DownloadTask(String contentAutoId, String url, String savePath) {
        this.contentAutoId = contentAutoId;
        this.url = url;
        this.savePath = savePath;
    }

    public DownloadTask setProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public DownloadTask setFileInfoListener(FileInfoListener listener) {
        this.fileInfoListener = listener;
        return this;
    }

    public DownloadTask setContentLength(long contentLength) {
        this.contentLength = contentLength;
        return this;
    }

    public DownloadTask setProxy(HttpHost proxy) {
        this.proxy = proxy;
        return this;
    }

    /** 上次中断时已下载的字节数（键为线程序号，本任务只用0） */
    public DownloadTask setDownThreads(HashMap<Integer, Long> downThreads) {
        this.downThreads = downThreads;
        return this;
    }

    /**
     * Call after the setters. Each call creates a new thread that runs this same task.
     */
    public void start() {
        thread = new Thread(this, "download-" + contentAutoId);
        thread.start();
    }

    public void cancel() {
        cancelled = true;
        // The thread may still be blocked in a network read. The loop notices the cancel on its
        // next check of the flag.
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void run() {
        File file = new File(savePath);
        if (file.getParentFile() != null) {
            // Parent directories are created so that RandomAccessFile can open the path.
            file.getParentFile().mkdirs();
        }
        long downloaded = file.isFile() ? file.length() : 0;
        Long saved = downThreads == null ? null : downThreads.get(0);
        // The saved count wins only when it is smaller than the file. For example, a 5000-byte
        // file with 4096 saved resumes at 4096, and the bytes beyond that are cut off by setLength
        // in write.
        if (saved != null && saved < downloaded) {
            downloaded = saved;
        }
        // Seeds written, so a failure before write starts still reports the resume offset.
        written = downloaded;
        boolean infoReported = false;
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            connection = (HttpURLConnection) (proxy == null ? target.openConnection()
                    : target.openConnection(new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(proxy.getHostName(), proxy.getPort()))));
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (downloaded > 0) {
                // The open-ended range asks for everything from the resume offset onward.
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务器不支持续传：从头下载
                downloaded = 0;
            }
            // The content length is -1 when the server does not send it, and then the value from
            // setContentLength is used as the total. Otherwise the total is the offset plus the
            // remaining length; for example, resuming at 4096 with 6000 bytes left gives 10096.
            long length = connection.getContentLength();
            long total = length < 0 ? contentLength : downloaded + length;
            if (!cancelled && fileInfoListener != null) {
                fileInfoListener.onFileInfo(contentAutoId, total, file.getName());
                // Records that the info reached the listener, so the error callback is not also
                // sent.
                infoReported = true;
            }
            write(connection.getInputStream(), file, downloaded, total);
        } catch (IOException e) {
            // Reloads from written, which write advances after each chunk, so the failure report
            // shows the bytes actually on disk.
            downloaded = written;
            if (!cancelled) {
                // The file-info error is sent only when nothing was downloaded and no info was
                // reported, that is, when the failure came before the info step.
                if (fileInfoListener != null && downloaded == 0 && !infoReported) {
                    fileInfoListener.onFileInfoError(contentAutoId);
                }
                // The failure report uses the preset contentLength as its total, not the total
                // derived from the server.
                report(STATUS_FAILED, downloaded, contentLength);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * downloaded is the offset to start writing at. The file is truncated to that offset, so any
     * bytes past it are dropped, including the whole file after a 200 reply.
     */
    private void write(InputStream in, File file, long downloaded, long total) throws IOException {
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.setLength(downloaded);
            out.seek(downloaded);
            written = downloaded;
            byte[] buffer = new byte[8192];
            // Starting at 0 makes the first chunk report immediately. Later reports are at least
            // 500 ms apart.
            long lastReport = 0;
            int n;
            // A read that returns 0 or -1 ends the loop, and a cancel ends it between chunks.
            while (!cancelled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                downloaded += n;
                written = downloaded;
                long now = System.currentTimeMillis();
                if (now - lastReport >= REPORT_INTERVAL) {
                    lastReport = now;
                    report(STATUS_DOWNLOADING, downloaded, total);
                }
            }
        } finally {
            // Both streams are closed even when a write throws, and the exception still reaches
            // run.
            out.close();
            in.close();
        }
        if (!cancelled) {
            // The total is raised to at least downloaded, so a short or unknown total still
            // finishes at 100%. For example, a total of 0 with 5000 bytes reports 5000 of 5000.
            report(STATUS_FINISHED, downloaded, Math.max(total, downloaded));
        }
    }

    private void report(int status, long downloaded, long total) {
        if (cancelled || progressListener == null) {
            return;
        }
        // A fresh map for each report carries the resume offset under thread key 0.
        HashMap<Integer, Long> threads = new HashMap<Integer, Long>();
        threads.put(0, downloaded);
        // The percentage is skipped when the total is 0 or less, which avoids a division by zero.
        // Integer math floors the result; for example, 2500 of 10000 gives 25.
        if (total > 0) {
            progressListener.onProgressChange(contentAutoId, (int) (downloaded * 100 / total));
        }
        progressListener.onDownloadStatusChange(contentAutoId, status, downloaded, total, threads);
    }
}
