/*
 * Checks two things before calling stopSelf: that the service has no current chapter, and that
 * findActiveDownload returns null. Otherwise the service keeps running.
 */
package com.melvenia.service.download;

/**
 * 没有正在下载、也没有等待的章节时停止下载服务
 */
class ServiceIdleTask implements Runnable {

    private final DownloadService service;

    ServiceIdleTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.currentDto == null && DownloadService.findActiveDownload() == null) {
            service.stopSelf();
        }
    }
}
