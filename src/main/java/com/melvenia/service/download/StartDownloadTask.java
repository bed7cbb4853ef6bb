/*
 * Authenticates one chapter for download, creating the service's shared Authenticator on first
 * use. A usable URL in the result goes to service.onAuthResult. Any other outcome sets status 6
 * through DownloadService.setDownloadStatus.
 */
package com.melvenia.service.download;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.business.auth.AuthCallback;
import com.melvenia.business.auth.Authenticator;

/**
 * 下载前没有有效地址的章节（主线程）：先鉴权，通过时交给服务开始下载，不通过时标为失败（6）
 */
class StartDownloadTask implements Runnable {

    private final DownloadService service;
    private final DownloadingListTableDto dto;

    StartDownloadTask(DownloadService service, DownloadingListTableDto dto) {
        this.service = service;
        this.dto = dto;
    }

    @Override
    public void run() {
        if (service.authenticator == null) {
            // The Authenticator is created lazily and stored on the service, so later tasks reuse
            // the same instance.
            service.authenticator = new Authenticator();
        }
        service.authenticator.authenticate(dto.channelId, dto.opusId, dto.contentId, dto.contentName,
                Authenticator.TYPE_DOWNLOAD, new AuthCallback() {
                    @Override
                    public void onAuthResult(int channelId, String opusId, String contentId, String contentName,
                            AuthResult authResult) {
                        // A null result, a null URL and an empty URL all count as failure. On
                        // success, the ids from the callback are passed on unchanged.
                        if (authResult == null || authResult.url == null || authResult.url.length() == 0) {
                            DownloadService.setDownloadStatus(service, dto, 6);
                        } else {
                            service.onAuthResult(channelId, opusId, contentId, contentName, authResult);
                        }
                    }
                });
    }
}
