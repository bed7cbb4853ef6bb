package com.melvenia.service.download;

import java.util.HashMap;

/**
 * 下载进度与状态的回调
 */
public interface DownloadProgressListener {

    /** @param progress 百分比 */
    void onProgressChange(String contentAutoId, int progress);

    /**
     * @param status         2 下载中，3 暂停，4 失败，5 完成，7 鉴权通过
     * @param downloadLength 已下载的字节数（只报状态时为-1）
     * @param offset         文件总字节数（只报状态时为-1）
     * @param downThreads    各下载线程已下载的字节数（续传用），可为null
     */
    void onDownloadStatusChange(String contentAutoId, int status, long downloadLength, long offset,
            HashMap<Integer, Long> downThreads);

    /** 当前任务被暂停 */
    void onPaused();
}
