/*
 * Callbacks for the size and name learned once a download connects, or for a failure to connect.
 */
package com.melvenia.service.download;

/**
 * 下载文件的真实信息（连接后得到的大小和文件名）
 */
public interface FileInfoListener {

    void onFileInfo(String contentAutoId, long fileLength, String fileName);

    /** 取不到文件信息（连接失败） */
    void onFileInfoError(String contentAutoId);
}
