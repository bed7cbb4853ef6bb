/*
 * Maps message codes to static DownloadService operations, so each change runs in order on the
 * thread of the given looper. msg.obj must be a DownloadingListTableDto for codes 0, 1 and 3, or
 * an ArrayList of String for -100. Any other code is ignored.
 */
package com.melvenia.service.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import java.util.ArrayList;

/**
 * 下载服务的工作线程：消息的 what 为章节的新状态（0 删除，1 等待，3 暂停），-100 取消一批，-101 停止
 */
class WorkerHandler extends Handler {

    private final DownloadService service;

    WorkerHandler(DownloadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DownloadService.deleteDownload(service, (DownloadingListTableDto) msg.obj);
                break;
            case 1:
                DownloadService.resumeDownload(service, (DownloadingListTableDto) msg.obj);
                break;
            case 3:
                DownloadService.pauseDownload(service, (DownloadingListTableDto) msg.obj);
                break;
            case -100:
                DownloadService.cancelDownloads(service, (ArrayList<String>) msg.obj);
                break;
            case -101:
                DownloadService.stopCurrentTask(service);
                // The idle check is posted after stopping, so it runs after the current message
                // and after any messages already queued ahead of it.
                post(service.idleRunnable);
                break;
            default:
                break;
        }
    }
}
