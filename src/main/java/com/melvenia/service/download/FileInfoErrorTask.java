/*
 * Forwards a file-info failure for one chapter to DownloadService's static fileInfoListener. It
 * does nothing when no listener is set.
 */
package com.melvenia.service.download;

/**
 * 在主线程把"取不到文件信息"交给监听者
 */
class FileInfoErrorTask implements Runnable {

    private final DownloadService service;
    private final String contentAutoId;

    FileInfoErrorTask(DownloadService service, String contentAutoId) {
        this.service = service;
        this.contentAutoId = contentAutoId;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, so a listener set or cleared after posting is
        // honored.
        FileInfoListener listener = DownloadService.fileInfoListener;
        if (listener != null) {
            listener.onFileInfoError(contentAutoId);
        }
    }
}
