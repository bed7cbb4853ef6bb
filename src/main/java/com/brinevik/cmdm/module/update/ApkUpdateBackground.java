/*
 * Runs an APK download in the background and reports it only through a status-bar notification
 * under one id, so each notify replaces the previous one. downolad(url) registers this object on
 * the default EventBus and starts an UpdateDownload. Its callbacks rewrite the reused downloading
 * notification with size and percent, swap in an install notification when finished, or post an
 * error notification. Tapping the error notification sends a broadcast carrying the url and thread
 * offsets. A DownloadResumeEvent delivered on the main thread cancels the task and restarts it
 * from the offsets in the event. The EventBus registration is dropped only once the install step
 * is reached.
 */
package com.brinevik.cmdm.module.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.event.DownloadResumeEvent;
import com.brinevik.cmdm.exception.ServiceException;
import com.brinevik.cmdm.module.download.UpgradeNotificationClickReceiver;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.component.download.FileDownloader;
import com.brinevik.core.App;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApkUpdateBackground {
	
	/**
	 * Used as the notification id, the download id and the request code of the retry
	 * PendingIntent.
	 */
	private static final int NOTIFI_ID = 1984;
	private Context mContext;
	private NotificationManager mNotificationManager;
	
	/**
	 * Stays 0 until onFileSizeChange. Until then, progress text shows "0B" downloaded.
	 */
	private long mFileSize = 0;
	private String mDownloadUrl = "";
	
	private UpdateDownload mUpdateDownload;
	private FileDownloader mFileDownloader;
	
	/**
	 * Built once and mutated in place by the progress callbacks, so its RemoteViews keep earlier
	 * texts between updates.
	 */
	private Notification mDownloadingNotification;
	
	private HandleUpgradeErrorHelper mHandleUpgradeErrorHelper;
	
	public ApkUpdateBackground(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager)App.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		mDownloadingNotification = createDownloadingNotification(context);
		mHandleUpgradeErrorHelper = new HandleUpgradeErrorHelper(context);
	}
	
	/**
	 * Call once per instance while it is registered: EventBus rejects registering the same
	 * subscriber twice.
	 */
	public void downolad(String url) {
		
		//注册监听点击通知栏重试事件
		EventBus.getDefault().register(this);
		
		mDownloadUrl = url;
		
		mUpdateDownload = new UpdateDownload(mContext);
		
		mUpdateDownload.setListener(new UpdateDownload.Listener(){
			
			@Override
			public void onError(@UpdateDownload.Listener.ErrorType int errorCode) {
				handleError(errorCode);
			}

			@Override
			public void beforeInstallApk(String apkPath) {
				
				// Builds the install notification first, then unregisters, so retry events stop
				// arriving once the file is complete.
				sendInstallApkNotification(apkPath);
				//注销对通知栏重试事件的监听
				EventBus.getDefault().unregister(ApkUpdateBackground.this);
			}

			@Override
			public void onStartDownload(FileDownloader fileDownloader) {
				
				mFileDownloader = fileDownloader;
				
				//更新Notification状态
				mDownloadingNotification.contentView.setTextViewText(R.id.notification_download_plugin_name,mContext.getString(com.renladex.R.string.app_name));
				// Shows the notification only when the download actually starts. The toast then
				// tells the user it continues in the background.
				mNotificationManager.notify(NOTIFI_ID, mDownloadingNotification);
				
				//提示任务已创建，在后台静默下载
				com.brinevik.core.utils.ToastUtils.showShort(R.string.txt_downloading_wait_in_background);
			}

			@Override
			public void onProgressChange(String fileName, int percent) {
				updateNotificationPercent(percent);
			}

			@Override
			public void onStatusChange(String fileName, int errorCode, HashMap<Integer, Long> threadOffset) {
				
				handleDownloadError(errorCode);
			}

			@Override
			public void onFileSizeChange(String fileName, long fileSize, String etag) {
				
				mFileSize = fileSize;
				// The size text is split across two views. This view holds "(x/" and the total
				// view holds "total)", so together they read, for example, "(0/1.91M)".
				mDownloadingNotification.contentView.setTextViewText(R.id.notification_downloaded_size, "(0/");
				mDownloadingNotification.contentView.setTextViewText(R.id.notification_download_totalsize, getFileSizeString(fileSize)+")");
				mNotificationManager.notify(NOTIFI_ID, mDownloadingNotification);
				
			}});
		
		
		//真正开始下载
		mUpdateDownload.download(url, null, NOTIFI_ID);
	}
	
	/**创建Downloading状态的通知*/
	private Notification createDownloadingNotification(Context context) {
		
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        
        Notification notification = new Notification();
        notification.tickerText = context.getString(R.string.custom_update);
        notification.icon = R.drawable.ic_status_download;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(App.getApplication().getPackageName(), R.layout.notification_download_content_view);
        notification.contentIntent = contentIntent;
        
        return notification;
	}
	
	/**
	 * Skipped if mUpdateDownload is null. Otherwise it posts under NOTIFI_ID, replacing the
	 * progress notification with one whose tap launches the install intent.
	 */
	private void sendInstallApkNotification(String apkPath) {

		if (mUpdateDownload != null) {
			
			//新建安装apk的intent
			Intent installApkIntent = mUpdateDownload.getInstallApkIntent(apkPath);
			
			//创建新的Notification
			Notification finishNotification = new Notification();
			finishNotification.tickerText = mContext.getString(com.renladex.R.string.app_name);
			finishNotification.icon = R.drawable.ic_status_download;
			finishNotification.flags = Notification.FLAG_AUTO_CANCEL;
			finishNotification.contentView = new RemoteViews(App.getApplication().getPackageName(), R.layout.notification_download_finish_content_view);
			
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, installApkIntent, 0); //创建新的PendingIntent
			
			finishNotification.contentView.setTextViewText(R.id.notification_download_plugin_name,mContext.getString(com.renladex.R.string.app_name));
			
			finishNotification.contentIntent = contentIntent;
			
			mNotificationManager.notify(NOTIFI_ID, finishNotification);
		}
	}
	
	/**
	 * Refreshes name, percent, bar and downloaded size, leaving the total view as onFileSizeChange
	 * set it. For example, 2,000,000 bytes at 50% shows "(976K/".
	 */
	private void updateNotificationPercent(int percent) {
		mDownloadingNotification.contentView.setTextViewText(R.id.notification_download_plugin_name,mContext.getString(com.renladex.R.string.app_name));
		mDownloadingNotification.contentView.setTextViewText(R.id.notification_downloaded_scale,percent+"%");
		mDownloadingNotification.contentView.setProgressBar(R.id.content_view_progress, 100, percent, false);
		mDownloadingNotification.contentView.setTextViewText(R.id.notification_downloaded_size, "("+getFileSizeString((mFileSize*percent/100))+"/");
		mNotificationManager.notify(NOTIFI_ID, mDownloadingNotification);
	}
	
	/**
	 * Same code mapping as the dialog, but every branch ends in an error notification instead of
	 * dialog buttons.
	 */
	private void handleDownloadError(int errorCode) {
		
		switch (errorCode) {
		case 41:
			handleDownloadingError();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("获取文件大小失败"));
			break;
		case 42:
			handleDownloadingError();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("下载中发生异常"));
			break;
		case 43:
			handleUpdateFail();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("重定向错误"));
			break;
		}
	}
	
	private void handleError(int errorCode) {

		//暂且把错误码不论什么原因都置为1，
		switch (errorCode) {
		case 1:
			handleUpdateFail();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("下载地址为空"));
			break;
		case 2:
			handleMemorySizeNotEnough();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("存储空间不足"));
			break;
		case 3:
			handleUpdateFail();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("下载文件创建失败"));
			break;
		case 4:
			handleOpenFileError();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("下载文件打开失败"));
			break;
		}
	}
	
	/**下载失败*/
	private void handleUpdateFail(){
		
		String title = mContext.getString(R.string.apk_download_error_update_fail);
		sendErrorNotification(true,title);
	}
	
	/**存储空间不足*/
	private void handleMemorySizeNotEnough() {
		
		String title = mContext.getString(R.string.apk_download_error_memory_size_not_enough);
		sendErrorNotification(true,title); 
	}
	
	/** 打开流文件出错*/
	private void handleOpenFileError(){
		
		String title = mContext.getString(R.string.apk_download_error_open_file_error);
		sendErrorNotification(true,title); 
	}
	
	/** 下载中出错，可能是由于网络异常引起的*/
	private void handleDownloadingError(){
		
		String msg = mContext.getString(R.string.exception_fail_net_msg);
		if (!NetworkUtils.isNetworkAvailable()){
			msg = mContext.getString(R.string.exception_none_net_msg);
		}
		
		sendErrorNotification(true,msg);
	}
	
	/**
	 * Every caller here passes true, so the tap always sends the retry broadcast.
	 */
	private void sendErrorNotification(boolean canRetry,String content) {
		Intent tapMe = new Intent(MgdmApplication.getAppContext(), UpgradeNotificationClickReceiver.class);   
		tapMe.putExtra("url", mDownloadUrl);
		
		if (mFileDownloader != null) {
			// Offsets are added only once onStartDownload has run. Without them the extras carry
			// just the url.
			tapMe.putExtra("threadPos", mFileDownloader.getThreadOffsets());
		}
		
		// FLAG_UPDATE_CURRENT with the fixed request code replaces the extras of an existing
		// matching PendingIntent, so the latest url and offsets are sent.
		PendingIntent contentIntent = PendingIntent.getBroadcast(MgdmApplication.getAppContext(), NOTIFI_ID, tapMe, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification tmpNotification = createDownloadingNotification(mContext);
		// The notification comes from the downloading template, whose tap opens MainActivity.
		// Clearing it here means that when canRetry is false, tapping does nothing.
		tmpNotification.contentIntent = null;
		
		if (canRetry) {
			tmpNotification.contentIntent = contentIntent;
		}
		
		//更新UI
		tmpNotification.contentView.setTextViewText(R.id.notification_download_plugin_name, content);
		// Hides the size and percent views so the status line shows only the message; the progress
		// bar is left as the template has it.
		tmpNotification.contentView.setViewVisibility(R.id.notification_download_totalsize, View.GONE);
		tmpNotification.contentView.setViewVisibility(R.id.notification_downloaded_scale, View.GONE);
		tmpNotification.contentView.setViewVisibility(R.id.notification_downloaded_size, View.GONE);
		mNotificationManager.notify(NOTIFI_ID, tmpNotification);
	}
	
	/**
	 * Same boundaries as the dialog, but with two decimals: 1,572,864 gives "1.50M" and 2,000,000
	 * gives "1.91M".
	 */
	private String getFileSizeString(long fileSize) {
        if (fileSize <= 1024) {
            return fileSize + "B";
        }

        if (fileSize <= 1024 * 1024) {
            return (fileSize / 1024) + "K";
        }

        DecimalFormat df = new DecimalFormat("0.00");
        
        return df.format((double)fileSize / 1024.0 / 1024.0) + "M";
	}
	
	/**
	 * Delivered on the main thread. It has effect only while a task object exists, and the task id
	 * from the event is passed where download takes the url.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkUpdateNotifiClickEvent(DownloadResumeEvent event){
		
		//重试
		if (mUpdateDownload != null) {
			mUpdateDownload.cancel();
			// Restarts under NOTIFI_ID with the event's size map as resume offsets, after
			// cancelling the current task.
			mUpdateDownload.download(event.getTaskId(), event.getSizeMap(), NOTIFI_ID);
		}
	}
}
