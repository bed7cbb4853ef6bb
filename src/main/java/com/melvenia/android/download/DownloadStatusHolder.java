/*
 * Process-wide slot for the latest download status change: writers set the chapter id and the
 * status, and a list page reads both when it comes back.
 */
package com.melvenia.android.download;

/**
 * 最近一次下载状态变化（哪个章节、新状态），供下载列表页面回来时刷新
 */
public class DownloadStatusHolder {

    private static final DownloadStatusHolder INSTANCE = new DownloadStatusHolder();

    public volatile String contentAutoId;
    public volatile int status;

    private DownloadStatusHolder() {
    }

    public static DownloadStatusHolder getInstance() {
        return INSTANCE;
    }
}
