/*
 * A predicate over a download row, consulted before starting it.
 */
package com.melvenia.service.download;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;

/**
 * 开始下载前的检查：不通过的章节先去鉴权取下载地址
 */
public interface DownloadFilter {

    boolean accept(DownloadingListTableDto dto);
}
