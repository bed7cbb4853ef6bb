package com.melvenia.android.download;

/**
 * 下载进度的回调
 */
public interface ProgressListener {

    /**
     * @param taskId   任务id
     * @param progress 已下载的字节数
     * @param extra    下载速度，如 "120KB/s"
     */
    void onProgressUpdate(String taskId, long progress, String extra);
}
