/*
 * Routes a tap on a download notification to the download screens. It passes on the channel_id,
 * opus_id and opus_name extras from the broadcast and adds FROM_DOWNLOAD_NOTICE set to true. The
 * result of AppUtils.isAppRunningBackground decides which launch path is taken.
 */
package com.brinevik.cmdm.module.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.ui.bookshelf.DownloadManagerActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;

public class DownloadNotificationClickReceiver extends BroadcastReceiver {

    public static final String FROM_DOWNLOAD_NOTICE = "from_download_notice";

    @Override
    public void onReceive(Context context, Intent intent) {
        PrintLog.d("devlog","DownloadNotificationClickReceiver:");
        boolean values = AppUtils.isAppRunningBackground(context);
        // When that call returns false, MainActivity and DownloadManagerActivity start together as
        // one back stack, so leaving the manager returns to MainActivity. A missing channel_id
        // arrives as -1.
        if (!values) {
            Intent iIntent = new Intent(context,MainActivity.class);
            iIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intent2 =new Intent(context,DownloadManagerActivity.class);
            intent2.putExtra(FROM_DOWNLOAD_NOTICE,true);
            intent2.putExtra("channel_id",intent.getIntExtra("channel_id", -1));
            intent2.putExtra("opus_id",intent.getStringExtra("opus_id"));
            intent2.putExtra("opus_name",intent.getStringExtra("opus_name"));
            context.startActivities(new Intent[]{iIntent,intent2});
            return;
        }
        // Otherwise the package's launch intent carries the same extras, with NEW_TASK and
        // RESET_TASK_IF_NEEDED set, so the extras go to the launcher entry instead of
        // DownloadManagerActivity.
        Intent i = context.getPackageManager().getLaunchIntentForPackage("com.brinevik.android");
        PrintLog.d("devlog","getPackageName:" + context.getPackageName());
        i.putExtra(FROM_DOWNLOAD_NOTICE,true);
        i.putExtra("channel_id",intent.getIntExtra("channel_id", -1));
        i.putExtra("opus_id",intent.getStringExtra("opus_id"));
        i.putExtra("opus_name",intent.getStringExtra("opus_name"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(i);
    }

}
