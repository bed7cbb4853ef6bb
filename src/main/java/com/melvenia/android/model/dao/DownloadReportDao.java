/*
 * Reports a download event on a new background thread for each call. send posts type, status and
 * param to the download_report URL. Any failure, including a thrown exception, queues the same
 * data as a command with action 10 and request type 1 so it can be synced later.
 */
package com.melvenia.android.model.dao;

import com.melvenia.common.ApiUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 向服务器报告下载（开始、完成……），在后台线程发送，失败时存成待同步指令
 */
public class DownloadReportDao extends BaseDao {

    /** 待同步指令的接口编号：下载报告 */
    private static final int SYNC_ACTION_REPORT = 10;

    /**
     * @param type   报告类型（5 下载完成）
     * @param status 状态
     * @param param  报告内容（ReportParamBuilder拼好的参数）
     */
    public void report(final int type, final int status, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!send(type, status, param)) {
                    // Example: type 5, status 1 and param "a=b" are queued as
                    // "type=5##status=1##param=a=b"; a null param becomes "param=null" here,
                    // whereas send posts "".
                    new CommandInfoDao().insert(SYNC_ACTION_REPORT, 1,
                            "type=" + type + "##status=" + status + "##param=" + param);
                }
            }
        }, "DownloadReport").start();
    }

    private boolean send(int type, int status, String param) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("type", String.valueOf(type)));
            params.add(new BasicNameValuePair("status", String.valueOf(status)));
            params.add(new BasicNameValuePair("param", param == null ? "" : param));
            com.melvenia.loginlib.loginsdk.bean.BaseBean result = defaultPostWhitoutCDN(
                    ApiUrls.getUrl("download_report"), params, com.melvenia.loginlib.loginsdk.bean.BaseBean.class);
            // A null result, or one whose isSuccess is false, counts as a failure, so report
            // queues the data.
            return result != null && result.isSuccess();
        } catch (Exception e) {
            return false;
        }
    }
}
