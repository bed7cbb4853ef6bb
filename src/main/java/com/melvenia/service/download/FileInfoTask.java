/*
 * Holds one chapter's file size and name until it runs, then passes them to DownloadService's
 * static fileInfoListener. It skips the call when no listener is set.
 */
package com.melvenia.service.download;

/**
 * 在主线程把下载文件的真实信息交给监听者
 */
class FileInfoTask implements Runnable {

    private final DownloadService service;
    private final String contentAutoId;
    private final long fileLength;
    private final String fileName;

    FileInfoTask(DownloadService service, String contentAutoId, long fileLength, String fileName) {
        this.service = service;
        this.contentAutoId = contentAutoId;
        this.fileLength = fileLength;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // The listener is looked up when the task runs, not captured when the task is built, so it
        // reflects the latest assignment.
        FileInfoListener listener = DownloadService.fileInfoListener;
        if (listener != null) {
            listener.onFileInfo(contentAutoId, fileLength, fileName);
        }
    }
}
