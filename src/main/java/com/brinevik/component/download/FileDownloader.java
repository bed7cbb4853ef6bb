/*
 * Runs a segmented download on its own thread. It first makes sure the total length is known,
 * probing the URL with a two-byte Range request that follows redirects when needed. It then splits
 * the length into threadCount segments, resuming each from any saved offset, and submits a
 * DownloadThread for each segment with bytes left. While workers run, it polls them every 500 ms,
 * or every 250 ms from 98%. Each poll derives downloaded bytes and progress, writes each worker's
 * position into threadOffsets, and reports to the ProgressListener. It ends by reporting a final
 * status, and stopDownload sets a flag the polling loop checks.
 */
package com.brinevik.component.download;

import android.text.TextUtils;

import com.brinevik.component.download.listener.FileSizeListener;
import com.brinevik.component.download.listener.ProgressListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Configure it with the setters before start(); run reads fileLength, threadOffsets and the
 * listeners only once they are set.
 */
public class FileDownloader extends Thread {
    /**
     * Initial segment size of 524288 bytes; run replaces it with computeChunkSize(fileLength)
     * before any segment is built.
     */
    public long chunkSize = 128 * 4096;//初始

    private String downloadId; //下载任务的唯一标识
    private String url;
    private String savePath;

    private boolean usePost = false;
    /**
     * Last status sent to the listener. All three status setters compare against it, so repeating
     * a value sends nothing.
     */
    private int status = 1;
    /**
     * Counts redirects followed by probeUrl; run resets it to 0.
     */
    private int redirectCount = 0;

    private long downloadedBytes; //	已下载的字节
    private int progress; //下载进度百分比

    private ProgressListener statusListener;
    private FileSizeListener sizeListener;

    private int threadCount = 4;

    /**
     * Maps segment index to that worker's next byte offset. Each poll refreshes it, and it is
     * passed with every status change, so a later FileDownloader given this map through
     * setThreadOffsets resumes each segment where it stopped.
     */
    private HashMap<Integer, Long> threadOffsets; //线程编号和线程当前的下载位置

    private Segment[] segments;//线程数=threadCount
    private boolean stopped = false; //当前下载是否被停止

    /**
     * A value of zero or less makes prepareFileLength probe the server for the length.
     */
    private long fileLength;

    public FileDownloader(String downloadId, String url, String savePath, boolean usePost) {
        this.downloadId = downloadId;
        PrintLog.e("FileDownloader", "下载唯一标识downloadId=" + downloadId);
        this.url = url;
        this.savePath = savePath;
        this.usePost = usePost;
    }

    /***
     * 设置当前需要下载的文件的大小
     */
    public FileDownloader setFileLength(long fileLength) {
        this.fileLength = fileLength;
        return this;
    }

    /**
     * 设置每个子线程的开始偏移量
     */
    public FileDownloader setThreadOffsets(HashMap<Integer, Long> threadOffsets) {
        this.threadOffsets = threadOffsets;
        return this;
    }

    /**
     * 获取当前各个线程的偏移量
     */
    public HashMap<Integer, Long> getThreadOffsets() {
        return threadOffsets;
    }

    /**
     * 设置当前下载的状态侦听器
     */
    public FileDownloader setStatusListener(ProgressListener fauListener) {
        this.statusListener = fauListener;
        return this;
    }

    /**
     * 设置当前文件大小的侦听器，实时更新获取到的文件大小
     */
    public FileDownloader setSizeListener(FileSizeListener listener) {
        this.sizeListener = listener;
        return this;
    }

    @Override
    public void run() {
        PrintLog.e("FileDownloader", "保存路径savePath=" + savePath);
        redirectCount = 0;
        try {
            // False means the length is still not positive after probing, so nothing is started.
            if (prepareFileLength()) {
                //初始文件大小准备完成

                chunkSize = computeChunkSize(fileLength);
                startThreads();
                monitorThreads();
            } else {
                setStatus(4);
                // The listener receives 4 and then 41; because the values differ, both
                // notifications are sent.
                setErrorStatus(41);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including the one monitorThreads throws for a failed worker, cancels
            // every worker before 4 and 42 are reported.
            if (segments != null) {
                for (Segment seg : segments) {
                    if (seg != null && seg.worker != null) {
                        seg.worker.cancel();
                    }
                }
            }
            setStatus(4);
            setErrorStatus(42);
        }
    }

    /**
     * Up to 2 MB the size rounds up. Example: 1000003 bytes / 4 gives 250000 remainder 3, so
     * 250001. Above 2 MB it truncates, and the last segment still ends at fileLength, so it takes
     * any extra bytes.
     */
    private long computeChunkSize(long fileLength) {
        long chunkSize;
        if (fileLength <= 1024 * 1024 * 2) {
            chunkSize = (fileLength % threadCount == 0) ? (fileLength / threadCount) : (fileLength / threadCount + 1);
        } else {
            chunkSize = (int) (fileLength / threadCount);//大于2M的资源上分片规则
        }
        return chunkSize;
    }

    /**
     * 根据线程数分发异步的处理程序
     *
     * @throws IOException
     */
    private void startThreads() throws IOException {
        // Every slot is filled by the loop below, so monitorThreads can read segments[i] without a
        // null check on the segment itself.
        segments = new Segment[threadCount];
        if (threadOffsets == null) {//线程的处理片段范围为空
            threadOffsets = new HashMap<Integer, Long>();
        }

        for (int i = 0; i < threadCount; i++) {
            Segment seg = new Segment();
            seg.index = i;

            // A saved offset resumes a segment; otherwise it starts at its slice. Example:
            // chunkSize 250001 and i = 2 give start 500002 and end 750003.
            seg.start = (threadOffsets.get(i) == null) ? (i * chunkSize) : (threadOffsets.get(i));
            if (i == threadCount - 1) {
                seg.end = fileLength;
            } else {
                seg.end = (i + 1) * chunkSize;
            }

            // A segment whose start has reached its end gets no file or worker, and the monitor
            // treats it as done.
            if (seg.hasRemaining()) {
                // Each worker has its own RandomAccessFile on the same path, so the file pointers
                // are independent while the writes target disjoint ranges.
                RandomAccessFile file = new RandomAccessFile(savePath, "rw");
                if (fileLength > 0) {
                    // Sizes the file to the full length before any worker writes into it.
                    file.setLength(fileLength);
                }
                file.seek(seg.start);

                PrintLog.e("FileDownloader", "第" + i + "线程：起始点startPosition=" + seg.start + ";结束点endPosition=" + seg.end + ";THREAD_ADJUST_LENGTH=" + chunkSize);

                seg.worker = new DownloadThread(url, file, seg.start, seg.end, seg.index, usePost);
            }
            segments[i] = seg;
        }

    }

    /**
     * One slice of the file: a start and end offset, plus the worker that fills it, or null when
     * nothing remains.
     */
    private static final class Segment {

        public long start; //线程开始绑定的片段点
        public long end;   //线程结束绑定的片段点
        public DownloadThread worker; //下载的工作线程
        public int index;


        public boolean hasRemaining() {
            return start < end;
        }
    }

    /**
     * Starts the workers, then polls them until all are finished, one has failed, or stopDownload
     * is called. Bytes downloaded are derived from what remains rather than counted directly.
     */
    private void monitorThreads() throws Exception {
        int i;
        int threadLength = 0;//线程的个数
        if (segments != null) {
            threadLength = segments.length;
        }
        //启动所有的线程下载文件内容
        for (i = 0; i < threadLength; i++) {
            if (segments[i] != null && segments[i].worker != null) {
                // Workers run on the shared background executor, not as separately started
                // threads.
                ExecutorServiceHelp.executeBackground(segments[i].worker);
            }
        }

        // Reported after every worker has been submitted.
        setStatus(2);

        PrintLog.e("FileDownloader", "Download" + "working" + " threadLength=" + threadLength);

        boolean finished = false;
        while (!finished && !stopped) {
            finished = true;
            // Only unfinished workers add to remaining. Example: fileLength 1000000 with 100000
            // and 50000 left gives 850000 downloaded and progress 85.
            long remaining = 0;
            for (i = 0; i < threadLength; i++) {
                if (segments[i].worker != null) {
                    if (segments[i].worker.isFailed()) {
                        // One failed worker aborts the whole download; run's catch cancels the
                        // others.
                        throw new Exception("get excepetion");
                    }
                    if (!segments[i].worker.isFinished()) {
                        finished = false;
                        remaining += segments[i].worker.getRemaining();
                    } else {
                        PrintLog.e("FileDownloader", "第" + i + "个线程下载完成");
                    }

                    // Recorded on every poll, so offsets are current even when the loop exits
                    // because of a stop.
                    threadOffsets.put(i, segments[i].worker.getPosition());
                }
            }

            setDownloadedBytes(fileLength - remaining);
            updateProgress();

            if (progress < 98) {
                Thread.sleep(500 /* milliseconds */);
            } else {
                Thread.sleep(250 /* milliseconds */);
            }
        }

        PrintLog.e("FileDownloader", "Download" + "work end...");

        // Completion is judged by bytes, so a stop that lands after the last byte still reports 5.
        if (isComplete()) {
            if (stopped) {
                setFinalStatus(5);
            } else {
                setStatus(5);
            }
        } else {
            if (stopped) {
                setFinalStatus(3);
            } else {
                setStatus(3);
            }
        }

        // Workers are cancelled only after the final status is sent; each stops before its next
        // read.
        if (stopped) {
            for (int ix = 0; ix < segments.length; ix++) {
                if (segments[ix].worker != null) {
                    segments[ix].worker.cancel();
                }
            }
        }
    }

    /**
     * Asks for bytes 0-1 to learn the total length without downloading the file. A 3xx response is
     * followed through its Location header. A redirect is refused once redirectCount exceeds 3 or
     * Location is empty, so at most four redirects are followed before 4 and 43 are reported.
     */
    private void probeUrl() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Range", "bytes=" + 0 + "-" + 1);
        headers.put("Accept", "image/gif,image/x-xbitmap,image/jpeg,image/pjpeg,application/x-shockwave-flash,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");

        HttpURLConnection conn = openConnection(url, headers, usePost);
        if (conn != null) {
            try {
                int responseCode = conn.getResponseCode();
                if (responseCode / 100 == 3) {
                    //重定向
                    String locationValue = conn.getHeaderField("Location");
                    PrintLog.e("Location", locationValue);
                    if (redirectCount > 3 || TextUtils.isEmpty(locationValue)) {
                        setStatus(4);
                        setErrorStatus(43);
                    } else {
                        redirectCount++;
                        // Overwrites url, so the segment workers later download from the final
                        // address.
                        url = locationValue;
                        probeUrl();
                    }
                } else {
                    // Example: savePath "/sdcard/d/old.apk", downloadId "7" and final url
                    // ".../app.apk?x=1" give "/sdcard/d/7app.apk".
                    if (!usePost && redirectCount > 0) {//Get重定向，从最新的地址中获取保存的文件名称
                        savePath = savePath.substring(0, savePath.lastIndexOf("/") + 1) + buildFileName();
                    }
                    String contentRange = conn.getHeaderField("content-range");
                    PrintLog.e("FileDownloader", "content-range value=" + contentRange);
                    if (!TextUtils.isEmpty(contentRange)) {
                        // Takes the total after the slash. Example: "bytes 0-1/123456" gives
                        // 123456.
                        long fileLength = Long.parseLong(contentRange.substring(contentRange.indexOf("/") + 1));
                        updateFileLength(fileLength, savePath);
                        PrintLog.e("FileDownloader", "length:" + fileLength + ";savePath:" + savePath);
                    }
                }
            } catch (Exception e) {
                // Parse or network errors are swallowed, leaving fileLength unchanged so
                // prepareFileLength can reject it.
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener is told only when the length changes, and it receives the possibly renamed
     * savePath with it.
     */
    private void updateFileLength(long fileLength, String savePath) {
        if (this.fileLength != fileLength) {
            if (sizeListener != null) {
                sizeListener.onFileSizeChange(downloadId, fileLength, savePath);
            }
            this.fileLength = fileLength;
        }
    }

    private boolean prepareFileLength() {
        PrintLog.e("FileDownloader", "初始文件大小FileLength=" + fileLength);
        PrintLog.e("FileDownloader", "初始文件保存路径savePath=" + savePath);
        if (fileLength <= 0) {
            probeUrl();
        }
        PrintLog.e("FileDownloader", "实际文件大小FileLength=" + fileLength);
        // Only a positive length lets the segments be built.
        return (fileLength > 0);
    }

    /**
     * Like setErrorStatus and setFinalStatus, this notifies the listener only when the value
     * differs from the last one, then stores it.
     */
    private void setStatus(int status) {
        if (status != this.status) {
            if (statusListener != null) {
                statusListener.onStatusChange(downloadId, status, threadOffsets);
            }
            this.status = status;
        }
    }

    private void setErrorStatus(int status) {
        if (status != this.status) {
            if (statusListener != null) {
                statusListener.onStatusChange(downloadId, status, threadOffsets);
            }
            this.status = status;
        }
    }

    private void setFinalStatus(int status) {
        if (status != this.status) {
            if (statusListener != null) {
                statusListener.onStatusChange(downloadId, status, threadOffsets);
            }
            this.status = status;
        }
    }

    /**
     * Joins downloadId with the last path segment of url and drops any query string.
     */
    private String buildFileName() {
        String fileSavePath = downloadId + url.substring(url.lastIndexOf("/") + 1);
        if (fileSavePath.contains("?")) {
            fileSavePath = fileSavePath.substring(0, fileSavePath.indexOf("?"));
        }
        return fileSavePath;
    }

    private HttpURLConnection openConnection(String url, HashMap<String, String> headers, boolean usePost) {
        try {
            HttpURLConnection conn = ConnectionFactory.openConnection3(url, usePost);

            if (headers != null) {
                for (String hname : headers.keySet()) {
                    conn.setRequestProperty(hname, headers.get(hname));
                }
            }
            conn.connect();
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    private void updateProgress() {
        // fileLength is positive here because run only reaches monitoring after prepareFileLength
        // returns true.
        progress = (int) (downloadedBytes * 100 / fileLength);
        if (statusListener != null) {
            statusListener.onProgressChange(downloadId, progress);
        }
    }

    /*
     *  判断当前下载是否已经完成
     */
    private boolean isComplete() {
        // Requires a positive length, so an unknown size never counts as complete.
        return downloadedBytes >= fileLength && fileLength > 0;
    }

    /**
     * 停止当前的下载
     */
    public void stopDownload() {
        // Takes effect at the next poll, within about 500 ms; the monitor then reports a final
        // status and cancels the workers.
        stopped = true;
    }
}
