/*
 * Accepts a chapter only when it has a non-empty real URL and its last authentication is less than
 * 30 minutes old.
 */
package com.melvenia.service.download;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;

/**
 * 有下载地址、且地址是在有效期内鉴权得到的章节才能直接下载
 */
public class DefaultDownloadFilter implements DownloadFilter {

    /** 鉴权得到的下载地址的有效期（毫秒） */
    public static final long AUTH_VALIDITY = 30 * 60 * 1000L;

    @Override
    public boolean accept(DownloadingListTableDto dto) {
        // For example, a lastAuthenticationTime of 0 gives a difference far above 1,800,000 ms, so
        // the chapter is rejected.
        return dto.realDownloadUrl != null && dto.realDownloadUrl.length() > 0
                && System.currentTimeMillis() - dto.lastAuthenticationTime < AUTH_VALIDITY;
    }
}
