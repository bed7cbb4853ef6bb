/*
 * Downloads one URL to a file path on a background thread and reports the outcome to an optional
 * DownloadListener2. start opens an HttpURLConnection with a 10 s connect timeout and a 30 s read
 * timeout. It copies the body into destPath through a buffer sized by NetworkUtils, then closes
 * the file, the stream and the connection in nested finally blocks. Any exception leads to
 * onFailure with the destination path; otherwise onSuccess gets the same path. The listener should
 * be set before start.
 */
package com.brinevik.cmdm.ui.main.startup;

import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.NetworkUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ThemeDownloader {
    /**
     * Read on the worker thread. When it is null, outcomes are only logged.
     */
    private DownloadListener2 listener;
    private String url;
    private String destPath;

    public ThemeDownloader(String url, String destPath) {
        this.url = url;
        this.destPath = destPath;
    }

    public void start() {
        ExecutorServiceHelp.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    URL mUrl = new URL(url);
                    URLConnection conn = mUrl.openConnection();
                    // The cast works only for http or https URLs. Any other scheme throws
                    // ClassCastException, which the outer catch turns into onFailure.
                    HttpURLConnection httpConnection = (HttpURLConnection)conn;
                    httpConnection.setConnectTimeout(10000);
                    httpConnection.setReadTimeout(30000);

                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        // The response code is only logged. For error codes, getInputStream throws
                        // an IOException, which ends in onFailure.
                        int responseCode = httpConnection.getResponseCode();
                        PrintLog.e("DownloadHelper", "ResponseCode=" + responseCode);
                        is = httpConnection.getInputStream();

                        byte[] buffer = new byte[NetworkUtils.getDownLoadBuffer()];
                        // Creates the file at destPath or truncates an existing one.
                        fos = new FileOutputStream(destPath);
                        int n = 0;
                        // Each pass writes the n bytes just read; read returns -1 at the end of
                        // the stream.
                        while ((n = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, n);
                        }
                    } finally {
                        // The nested finally blocks close the input stream even if closing the
                        // file throws, and disconnect even if closing the stream throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } finally {
                                httpConnection.disconnect();
                            }
                        }
                    }

                    // Reached only when the copy and all the closes finish without an exception.
                    if (listener != null) {
                        listener.onSuccess(destPath);
                    }
                    PrintLog.e("DownloadHelper", "下载成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // Passes the destination path so the caller can remove a partly written
                        // file.
                        listener.onFailure(destPath);
                    }
                    PrintLog.e("DownloadHelper", "下载下载失败");
                }
            }
        });
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    // 下载监听器
    public interface DownloadListener2 {
        void onSuccess(String filePath);
        void onFailure(String filePath);
    }
}
