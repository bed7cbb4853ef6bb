/*
 * Reports a download to the server on a new named thread per call, so the caller never waits; the
 * postBean result is discarded and nothing retries.
 */
package com.melvenia.android.model.tracking;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 应用市场的下载记录：点击下载时在后台向服务器报告（接口 add_download_history，soft_id）
 */
public class DownloadTracker extends BaseDao {

    public void report(final String softId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                postBean("add_download_history", BaseBean.class, "soft_id", softId);
            }
        }, "DownloadTracker").start();
    }
}
