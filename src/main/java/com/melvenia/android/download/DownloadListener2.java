package com.melvenia.android.download;

import java.util.HashMap;

/**
 * 下载状态的回调
 * 状态：1 下载中，3 暂停，4 失败，5 完成
 */
public interface DownloadListener2 {

    /** 任务状态改变（isNew为改变前的状态） */
    void onStatusChanged(String contentAutoId, int isNew);

    /**
     * 下载进度或状态改变
     *
     * @param progress      已下载的字节数
     * @param contentLength 文件总字节数
     * @param downThreads   各下载线程已下载的字节数（续传用）
     * @param updateDB      是否需要写回数据库
     */
    void onDownloadStatusChanged(String contentAutoId, int status, long progress, long contentLength,
                                 HashMap<Integer, Long> downThreads, boolean updateDB);
}
