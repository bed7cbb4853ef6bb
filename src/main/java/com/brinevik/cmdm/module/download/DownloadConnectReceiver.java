/*
 * Reacts to connectivity broadcasts by changing stored download records according to the active
 * network type. On Wi-Fi it passes code 1 to DownloadService.operatorDownloadingListTableDto for
 * each record whose state is neither 3 nor 5, oldest addDate first. On mobile data it either shows
 * a toast or passes code 8 for records in state 1 or 2, and then sets the fourth download dialog
 * preference. Nothing happens when there is no active network or no DAO is available.
 */
package com.brinevik.cmdm.module.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.db.dao.DaoSession;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

public class DownloadConnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        // A null active network means there is no connection, so the broadcast is ignored. This
        // check also keeps getType from being called on null.
        if (mNetworkInfo != null) {
            DownloadDao downloadDao = null;
            // The DAO session may be null. Together with the DAO check below, this lets the
            // receiver skip all work instead of failing.
            DaoSession instance = DatabaseManager.getInstance().getDaoSession();
            if (instance != null) {
                downloadDao = instance.getDownloadDao();
            }
            if (downloadDao != null) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    PrintLog.d("wuzhy", "change to WIFI");
                    // 状态 3、5 之外的下载项，按添加时间重新开始
                    List<DownloadRecord> downloadItemList = downloadDao.queryBuilder().
                            where(DownloadDao.Properties.state.notEq(3)
                                    ,DownloadDao.Properties.state.notEq(5)).orderAsc(DownloadDao.Properties.addDate).list();
                    if (downloadItemList != null) {
                        // Records are handled one at a time in ascending addDate order, so older
                        // downloads are passed on before newer ones.
                        for (int i = 0; i < downloadItemList.size(); i++) {
                            PrintLog.d("wuzhy", "downloadItemId:" + downloadItemList.get(i).getItemId());
                            DownloadService.operatorDownloadingListTableDto(downloadItemList.get(i).getChannelId(), downloadItemList.get(i).getOpusId(), downloadItemList.get(i).getItemId(), 1);
                        }
                    }
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    PrintLog.d("wuzhy", "change to MOBILE");
                    // The toast shows only when isAppRunningBackground returns false and
                    // Wi-Fi-only downloading is off. Otherwise the active records get code 8. For
                    // example, if isAppRunningBackground returns true while Wi-Fi-only is off, the
                    // else branch still runs.
                    if (!AppUtils.isAppRunningBackground(context) && !AppPreferences.isDownloadOnlyInWifi()) {
                        ToastUtils.showShort("您正在使用数据网络，移动号码开通会员下载免流量！");
                    } else {
                        // 状态 1、2 的下载项标记为网络失败
                        List<DownloadRecord> downloadItemList = downloadDao.queryBuilder().where(downloadDao.queryBuilder().or(DownloadDao.Properties.state.eq(1), DownloadDao.Properties.state.eq(2))).list();
                        if (downloadItemList != null) {
                            for (int i = 0; i < downloadItemList.size(); i++) {
                                PrintLog.d("wuzhy", "fail downloadItemId:" + downloadItemList.get(i).getItemId());
                                DownloadService.operatorDownloadingListTableDto(downloadItemList.get(i).getChannelId(), downloadItemList.get(i).getOpusId(), downloadItemList.get(i).getItemId(), 8);

                            }
                        }
                    }
                    // This runs on every mobile broadcast, whichever branch ran above.
                    AppPreferences.setDownloadDialog4(true);
                }
            }
        }
    }
}
