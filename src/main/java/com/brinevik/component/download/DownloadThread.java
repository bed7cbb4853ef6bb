/*
 * Downloads one byte range of a URL into a RandomAccessFile the caller has already positioned at
 * the range start, so the file offset and `position` advance together. It sends a Range header
 * built from the current position, reads in buffers sized by network type and writes each chunk.
 * On an early end of stream it retries the read up to three times. On an exception it closes the
 * stream and connection, waits, and reissues the request from the updated position. `position`,
 * `failed` and `cancelled` are volatile because another thread polls them through isFinished,
 * getRemaining, getPosition and isFailed while this thread writes them.
 */
package com.brinevik.component.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 下载文件中的一段，并写入本地文件
 */
public class DownloadThread extends Thread {

    /**
     * Writes land at this file's current pointer; this class never seeks.
     */
    private RandomAccessFile file;
    /**
     * Next byte offset to fetch. It is advanced by each read count, and a retry's Range header
     * starts here.
     */
    private volatile long position;
    /**
     * The read loop stops once position reaches this value.
     */
    private long endPosition;
    private String url;
    /**
     * Shared by the read retries and the reconnect retries, and reset only in run. A successful
     * read does not reset it, so the limit of three covers the whole run.
     */
    private int retryCount = 0;
    private volatile boolean failed = false;
    private volatile boolean cancelled = false;

    private int threadIndex;

    private boolean usePost;

    public DownloadThread(String url, RandomAccessFile file,
                          long position, long endPosition, int threadIndex, boolean usePost) {
        this.url = url;
        this.file = file;
        this.position = position;
        this.endPosition = endPosition;

        this.threadIndex = threadIndex;

        this.usePost = usePost;
    }

    @Override
    public void run() {
        retryCount = 0;
        failed = false;

        // A worker cancelled before it starts never opens a connection.
        if (!cancelled) {
            download();
        }
    }

    private void download() {
        PrintLog.e("DownloadThread", "thread start:" + threadIndex);
        HashMap<String, String> headers = buildHeaders();
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        try {
            // openConnection returns null on failure. getInputStream then throws a
            // NullPointerException, which lands in the catch below and counts as a reconnect
            // attempt.
            conn = openConnection(url, headers);
            in = new BufferedInputStream(conn.getInputStream());
            // The buffer is sized once per connection; for example, on Wi-Fi each read asks for up
            // to 32768 bytes.
            int nsize = getBufferSize();
            byte[] bytes = new byte[nsize];
            // Example: position 0 and end 20000 with reads of 8192, 8192 and 3616 bytes bring
            // position to 20000 and the loop ends.
            while (position < endPosition) {//需要下载的范围
                if (!cancelled) {
                    int count = in.read(bytes, 0, nsize);
                    if (count != -1) {//下载到了数据
                        file.write(bytes, 0, count);
                        position += count;
                    } else {//可能是由于网络问题，需要再次读取
                        // A -1 means the stream ended before the range did. After three such
                        // retries the worker is marked failed, which the monitor then sees through
                        // isFailed.
                        if (retryCount >= 3) {
                            failed = true;
                            break;
                        } else {
                            retryCount++;
                            Thread.sleep(10);
                        }
                    }
                } else {//需要停止当前的下载
                    // cancelled is checked before each read, so a read already in progress
                    // completes before the loop exits.
                    break;
                }
            }
            if (in != null) {
                in.close();
            }
            file.close();
        } catch (Exception ex) {
            ex.printStackTrace();

            // The entry holds a timestamp, the retry count, the stack trace and the URL, appended
            // to download_error.txt on external storage.
            appendToFile("download_error.txt", DateUtils.getNowDateToStrLong() + "==" + retryCount + "==" + "\r\n" + Log.getStackTraceString(ex) + "\r\n" + url + "\r\n" + "\r\n" + "\r\n");

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

            // Once retries are used up, failed is set and the file is closed; the monitor sees the
            // failure through isFailed.
            if (retryCount >= 3) {
                failed = true;
                try {
                    file.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            } else {
                retryCount++;

                try {
                    Thread.sleep(500);
                } catch (InterruptedException exx) {
                    exx.printStackTrace();
                }

                // The recursive call builds a new Range header from the updated position, so the
                // bytes already written are not fetched again.
                download();
            }
        }
    }

    /**
     * Applies every header, connects, and returns null instead of throwing on any exception.
     */
    private HttpURLConnection openConnection(String url, HashMap<String, String> headers) {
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

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // Example: position 524288 and endPosition 1048576 give "bytes=524288-1048576".
        headers.put("Range", "bytes=" + position + "-" + endPosition);
        headers.put("Accept", "image/gif,image/x-xbitmap,image/jpeg,image/pjpeg,application/x-shockwave-flash,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    /**
     * Wi-Fi gets 32 KB. On mobile, the listed older types get 8 KB, the 3G-class types 16 KB, and
     * EVDO_B, HSPAP and LTE 32 KB. Unknown or unlisted types fall back to 8 KB.
     */
    private int getBufferSize() {
        int bufferSize = 0;
        if (NetworkUtils.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            bufferSize = 32 * 1024;
        } else {
            TelephonyManager TelephonyMgr = (TelephonyManager) App.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            PrintLog.e("DownloadThread", "网络类型=" + TelephonyMgr.getNetworkType());
            switch (TelephonyMgr.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    bufferSize = 8 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    bufferSize = 8 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    bufferSize = 8 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    bufferSize = 16 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    bufferSize = 16 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    bufferSize = 8 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    bufferSize = 16 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    bufferSize = 16 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    bufferSize = 16 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    bufferSize = 16 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    bufferSize = 16 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    bufferSize = 32 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    bufferSize = 32 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    bufferSize = 8 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    bufferSize = 32 * 1024;
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    bufferSize = 8 * 1024;
                    break;
                default:
                    bufferSize = 8 * 1024;
            }
        }
        return bufferSize;
    }

    /**
     * Does nothing unless external storage is mounted. It seeks to the current length so each call
     * appends, and encodes content with the platform default charset.
     */
    public void appendToFile(String fileName, String content) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            try {
                File file = new File(sdCardDir.getCanonicalPath() + "/" + fileName);
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    raf.seek(file.length());
                    raf.write(content.getBytes());
                } finally {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止当前任务
     */
    public void cancel() {
        // Only sets a flag; the read loop notices it before its next read.
        cancelled = true;
    }

    /**
     * 判断当前任务是否完成下载
     */
    public boolean isFinished() {
        // True once position has reached endPosition, whether from finishing the loop or from a
        // start offset already at the end.
        return position >= endPosition;
    }

    /**
     * 任务是否失败
     */
    public boolean isFailed() {
        return failed;
    }

    /**
     * 剩余需要下载的字节数
     */
    public long getRemaining() {
        // Polled by the monitor to compute overall downloaded bytes.
        return endPosition - position;
    }

    /**
     * 返回当前已下载的进度
     */
    public long getPosition() {
        return position;
    }
}
