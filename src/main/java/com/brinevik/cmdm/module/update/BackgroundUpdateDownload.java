/*
 * Downloads an APK in the background and reports progress in a status-bar notification rather than
 * in the dialog this class extends. The public download call derives a temporary file name ending
 * in "_temp", creates that file under the storage root and starts a FileDownloader. The
 * downloader's progress, status and size callbacks become messages for a main-thread Handler,
 * which owns every notification and view update. When the download completes, the handler strips
 * the five-character "_temp" suffix, launches the package installer and posts a finish
 * notification. A shared-preference flag keyed by the plugin type records whether the last
 * download finished, so a later call can reopen an existing APK instead of downloading it again.
 */
package com.brinevik.cmdm.module.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.module.download.UpgradeNotificationClickReceiver;
import com.brinevik.cmdm.ui.base.dialog.BottomDialog;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.component.download.FileDownloader;
import com.brinevik.component.download.listener.FileSizeListener;
import com.brinevik.component.download.listener.ProgressListener;
import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.SharedPreferencesUtils;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

public class BackgroundUpdateDownload extends BottomDialog {

	private Context mContext;
	private FileDownloader mFileDownloader;

	private String mUrl="";//下载的url
	private String mPluginName = "示例应用";
	/**
	 * Holds the name with the "_temp" suffix added by download; the FINISHED case removes the last
	 * five characters to get the final APK name.
	 */
	private String mFileName;

	private TextView dialogMessage = null;
	private ProgressBar progressBar = null;
	private TextView downloadPosition=null;
	private TextView downloadFileSize=null;

	/**
	 * Message codes dispatched by the handler below; each public notifier method posts one of
	 * them.
	 */
	private final int SHOWPROGRESS = 1;
	private final int DOWNLOADERROR = 2;
	private final int PERCENTUPDATE = 3;
	private final int CANCEL = 4;
	private final int FINISHED = 5;

	private final int PLUGIN = 5;
	private final int FILESIZEUPDATE = 6;
	private final int WORKING_IN_BACKGROUND = 100;

	private Notification notif;
	private Notification notificationFinish;
	private NotificationManager notificationManager; //下载notification

	/**
	 * Set to pluginType in the constructor, so the notification id, the downloader id and the
	 * error broadcast's request code all equal the plugin type, and a second download of the same
	 * type replaces the same notification.
	 */
	private int notifiIndex = 0; //notification标识（每个通知的index应该不相同）

	private String url; //下载地址

	/**
	 * String resource id used as the ticker text of both the progress and the finish notification.
	 */
	private int notificationPrmStr;

	private int pluginOrCustom = 0;

	/**
	 * Filled by FILESIZEUPDATE; PERCENTUPDATE estimates the downloaded bytes from it, so the size
	 * stays at "0B" until the total is known.
	 */
	private long fileTotalSize = 0; //文件总大小

	private int pluginType;

    /**
     * Bound to the main looper so that callbacks arriving on download threads change views and
     * notifications on the UI thread. The SHOWPROGRESS, PERCENTUPDATE, FILESIZEUPDATE and
     * DOWNLOADERROR cases dereference notif, so showNotification must have run first.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case FINISHED:
                    // The flag is written before the rename so that the next download call for
                    // this type looks for the renamed APK instead of downloading again.
                    SharedPreferencesUtils.WriteSharedPreferences("apk_or_plugin_download_finish",String.valueOf(pluginType), "finish");
                    String sourceFile = StoragePaths.getMgdmRoot() + mFileName;
                    // Drops the trailing "_temp", e.g. "app.apk_temp" becomes "app.apk".
                    String destinationFile = sourceFile.substring(0,sourceFile.length()-5);
                    File source = new File(sourceFile);
                    File destination = new File(destinationFile);
                    source.renameTo(destination);

                    Intent install = new Intent( Intent.ACTION_VIEW );
                    install.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    File apkFile = new File(destinationFile);
                    // The installer is started only if the rename produced the file.
                    if(apkFile.exists()) {
                        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        mContext.startActivity(install);
                    }

                    notificationFinish = new Notification();
                    notificationFinish.tickerText = mContext.getResources().getString(notificationPrmStr);
                    notificationFinish.icon = R.drawable.ic_status_download;
                    notificationFinish.flags = Notification.FLAG_AUTO_CANCEL;

                    notificationFinish.contentView = new RemoteViews(App.getApplication().getPackageName(),R.layout.notification_download_finish_content_view);
                    // Tapping the finish notification reopens the same installer intent.
                    PendingIntent intentfinish=PendingIntent.getActivity(getContext(),0,install,0);
                    notificationFinish.contentView.setTextViewText(R.id.notification_download_plugin_name,mPluginName);
                    notificationFinish.contentIntent = intentfinish;
                    notificationManager.notify(notifiIndex, notificationFinish);
                    break;
                case SHOWPROGRESS:
                    notif.contentView.setTextViewText(R.id.notification_download_plugin_name, mPluginName);
                    break;
                case DOWNLOADERROR:
                    // Text placed in the bundle by error().
                    String errorString = msg.getData().getString("content");
                    ToastUtils.showShort(errorString);
                    // Errors reported before a downloader has been stored only show the toast and
                    // leave the notification unchanged.
                    if (mFileDownloader != null) {
                        // A tap broadcasts the URL and the current per-thread offsets to the
                        // receiver so it can resume from them; FLAG_UPDATE_CURRENT replaces the
                        // extras of an earlier pending intent with the same request code.
                        Intent intentclick=new Intent(MgdmApplication.getAppContext(), UpgradeNotificationClickReceiver.class);
                        intentclick.putExtra("url",url);
                        intentclick.putExtra("threadPos", mFileDownloader.getThreadOffsets());
                        PendingIntent nt = PendingIntent.getBroadcast(MgdmApplication.getAppContext(), notifiIndex, intentclick, PendingIntent.FLAG_UPDATE_CURRENT);
                        notif.contentIntent = nt;
                        //不再显示百分比和大小
                        notif.contentView.setTextViewText(R.id.notification_download_plugin_name, "下载中断，请检查网络或稍后再试");
                        notif.contentView.setViewVisibility(R.id.notification_download_totalsize, View.GONE);
                        notif.contentView.setViewVisibility(R.id.notification_downloaded_scale, View.GONE);
                        notif.contentView.setViewVisibility(R.id.notification_downloaded_size, View.GONE);
                        notificationManager.notify(notifiIndex,notif);
                    }
                    break;
                case PERCENTUPDATE:
                    int percent = msg.getData().getInt("percent");
                    // The dialog views are checked for null, while the notification is updated
                    // either way.
                    if(progressBar != null && downloadPosition != null) {
                        progressBar.setProgress(percent);
                        downloadPosition.setText(percent + "%");
                    }
                    notif.contentView.setTextViewText(R.id.notification_download_plugin_name, mPluginName);
                    notif.contentView.setTextViewText(R.id.notification_downloaded_scale, percent + "%");
                    notif.contentView.setProgressBar(R.id.content_view_progress, 100, percent, false);

                    // Downloaded bytes are estimated as total × percent / 100, e.g. 2,097,152
                    // bytes at 50 gives 1,048,576, shown as "(1024K/"; the total label written by
                    // FILESIZEUPDATE supplies the rest, "2.00M)".
                    notif.contentView.setTextViewText(R.id.notification_downloaded_size, "(" + getFileSizeString((fileTotalSize * percent) / 100) + "/" );
                    notificationManager.notify(notifiIndex, notif);
                    break;
                case CANCEL:
                    // Clearing the reference also makes later error messages skip the notification
                    // update.
                    if (mFileDownloader != null) {
                        mFileDownloader.stop();
                        mFileDownloader = null;
                    }
                    break;
                case FILESIZEUPDATE:
                    if(msg.obj != null) {
                        // obj is the boxed long set by fileSizeUpdate, read back through its
                        // string form.
                        long fileSize = Long.valueOf(msg.obj.toString());
                        String fileSizeStr = getFileSizeString(fileSize);
                        PrintLog.i("zl102", "getFileSize "+ fileSizeStr);
                        notif.contentView.setTextViewText(R.id.notification_download_totalsize, fileSizeStr + ")");
                        fileTotalSize = fileSize;
                    }
                    break;
                // Only logs the formatted size; no view or notification changes.
                case 123:
                    if(msg.obj != null) {
                        long fileSize = Long.valueOf(msg.obj.toString());
                        String fileSizeStr = getFileSizeString(fileSize);
                        PrintLog.i("zl102", "getFileSize "+ fileSizeStr);
                    }
                    break;
                case WORKING_IN_BACKGROUND:
                    ToastUtils.showShort("正在后台升级，请稍候…");
                    break;
            }
        }
    };

	private void handleDownloadUrlEmpty() {
	}

	/**
	 * contentStr is a string resource id, and pluginType also serves as the notification id and
	 * the preference key.
	 */
	public BackgroundUpdateDownload(Context mContext,int contentStr,int pluginOrCustom,int pluginType){
		super(mContext);
		this.mContext = mContext;
		this.notifiIndex = pluginType;
		this.notificationPrmStr = contentStr;
		this.pluginOrCustom = pluginOrCustom;
		this.pluginType = pluginType;
		notificationManager = (NotificationManager) App.getApplication().getSystemService(App.getApplication().NOTIFICATION_SERVICE);
	}

	/**
	 * Builds the progress notification, whose tap opens MainActivity as a launcher intent, then
	 * posts a message that toasts that the upgrade runs in the background.
	 */
	public void showNotification(int index){

		Intent intent = new Intent(getContext(), MainActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);

		notif = new Notification();
		notif.tickerText = mContext.getResources().getString(notificationPrmStr);
		notif.icon = R.drawable.ic_status_download;
		notif.flags = Notification.FLAG_AUTO_CANCEL;

		notif.contentView = new RemoteViews(App.getApplication().getPackageName(),R.layout.notification_download_content_view);

		notif.contentIntent = contentIntent;
		notificationManager.notify(notifiIndex, notif);
		Message msg = handler.obtainMessage();
		msg.what = WORKING_IN_BACKGROUND;
		msg.obj = mPluginName;
		handler.sendMessage(msg);
	}

	public void setPluginName(String name) {
		this.mPluginName = name;
	}

	/**
	 * A non-empty fileName also becomes the display name; an empty URL returns before any file
	 * work.
	 */
	public void download(String url, String fileName, HashMap<Integer, Long> threadPos) {

		this.url = url;

        if (fileName != null && !fileName.equals("")) {
            setPluginName(fileName);
        }

        if (TextUtils.isEmpty(url)){
            handleDownloadUrlEmpty();
            return;
        }

		if (fileName == null || "".equals(fileName)) {
			mFileName = url.substring(url.lastIndexOf('/') + 1);
		} else {
			mFileName = fileName;
		}
		if (mFileName == null || "".equals(mFileName)) { // 无法从url中截取出文件名称
			return;
		}

		// "app.apk" becomes "app.apk_temp", while "app" and "app.zip" become "app.apk_temp" and
		// "app.zip.apk_temp", so every name ends in the five characters that FINISHED strips.
		if(getSuffix(mFileName).equalsIgnoreCase(".apk")) {
			mFileName = mFileName + "_temp";
		}else {
			mFileName = mFileName + ".apk_temp";
		}

		download(url, threadPos);
	}

	/**
	 * Returns the suffix including its dot, or an empty string when the name has no dot.
	 */
	private String getSuffix(String filename) {
		String suffix = "";
		int pos = filename.lastIndexOf('.');
		if (pos != -1) {
			suffix = filename.substring(pos);
		}
		return suffix;
	}

	/**
	 * Checks free space, creates the empty target file and then either reopens a finished APK or
	 * starts the downloader.
	 */
	private void download(String url, HashMap<Integer, Long> threadPos) {
		if (url == null || "".equals(url)) {
			return;
		}

		// 判断外部存储卡大小是否不足
        if(!DownloadHelp.getInstance().isHaveExternalMemorySizeEnough()) {
        	error("存储卡空间不足，下载失败！");
			return;
        }

			String filePath = StoragePaths.getMgdmRoot() + mFileName;
			if(TextUtils.isEmpty(filePath)) {
				error("SD卡不可用！");
				return;
			}

			File destFile = new File(filePath);
			if(!destFile.exists()) {
				try {
					destFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
					error("下载文件创建失败");
					return;
				}
			}

			// The downloader id is the notification index; each callback is forwarded as a handler
			// message rather than touching the UI directly.
			FileDownloader fDownloader = new FileDownloader(String.valueOf(notifiIndex), url, filePath, true).setStatusListener(new ProgressListener() {

                @Override
                public void onProgressChange(String downId, int progress) {
                    percentUpdate(progress);
                    // Reaching 100 percent triggers finish(), which renames the file and starts
                    // the install.
                    if (progress == 100) {

                        finish();
                    }
                }

                @Override
                public void onStatusChange(String downId, int status, HashMap<Integer, Long> pos) {
                    // 4 表示下载出错
                    if (4 == status) {
                        error("出现错误，可能当前的网络不太稳定");
                    }
                }
            }).setSizeListener(new FileSizeListener() {
                @Override
                public void onFileSizeChange(String id, long fileSize, String fileName) {
					fileSizeUpdate(fileSize);
                }
            });
			// Offsets passed back from the error broadcast let the download resume per thread;
			// null starts from the beginning.
			if (threadPos != null) {
				fDownloader.setThreadOffsets(threadPos);
			}
			// If the flag says "finish" and the final APK still exists, the installer is opened
			// without downloading; if the APK is gone, the flag is reset and the download starts
			// again.
			String flag = SharedPreferencesUtils.ReadSharedPreferencesString("apk_or_plugin_download_finish",String.valueOf(pluginType));
			if (flag != null && flag.equals("finish")) {
				File apkFile = new File(filePath.substring(0,filePath.length()-5));
				if (apkFile.exists()) {
					try {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						error("无法打开安装程序，请稍后再试");
					}
				} else{
					SharedPreferencesUtils.WriteSharedPreferences("apk_or_plugin_download_finish",String.valueOf(pluginType), "nofinish");
					fDownloader.start();
					showNotification(notifiIndex);
					showProgress();
					// The downloader is stored only after it starts, so CANCEL and error handling
					// see it from then on.
					mFileDownloader = fDownloader;
				}
			} else {
				SharedPreferencesUtils.WriteSharedPreferences("apk_or_plugin_download_finish",String.valueOf(pluginType), "nofinish");
				fDownloader.start();
				showNotification(notifiIndex);
				showProgress();
				mFileDownloader = fDownloader;
			}
	}

	/**
	 * Like the other notifier methods, this only posts a message, so it can be called from any
	 * thread.
	 */
	public void finish() {
		Message message = new Message();
		message.what = FINISHED;
		handler.sendMessage(message);
	}

	public void refresh() {

	}

	/**
	 * Replaces the dialog's cancel with a CANCEL message that stops the running download, without
	 * calling the dialog's own cancel.
	 */
	@Override
	public void cancel() {
		Message message = new Message();
		message.what = CANCEL;
		handler.sendMessage(message);

	}

	public void error(String error) {
		Message message = new Message();
		message.what = DOWNLOADERROR;
		Bundle bundle = new Bundle();
		bundle.putString("content", error);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	public void percentUpdate(int percent) {
		Message message = new Message();
		message.what = PERCENTUPDATE;
		Bundle bundle = new Bundle();
		bundle.putInt("percent", percent);
		message.setData(bundle);
		handler.sendMessage(message);

	}

	public void fileSizeUpdate(long totalFileSize) {
		Message message = handler.obtainMessage();
		// Boxed as a Long, which the FILESIZEUPDATE case parses back.
		message.obj = totalFileSize;
		message.what = FILESIZEUPDATE;
		handler.sendMessage(message);
	}

	public void showProgress() {
		Message message = new Message();
		message.what = SHOWPROGRESS;
		handler.sendMessage(message);

	}
	/**
	 * Boundaries are inclusive and kilobytes are truncated, e.g. 1024 gives "1024B", 1536 gives
	 * "1K" and 3,670,016 gives "3.50M".
	 */
	private String getFileSizeString(long fileSize) {
		if(fileSize <= 1024) {//小于1024B
			return fileSize + "B";
		}else if(fileSize <= 1024 * 1024) {//小于1024KB
			float f = fileSize*1.0f/(1024);
			return (int)f + "K";
		}else {//M
			DecimalFormat df = new DecimalFormat("0.00");
			double f = fileSize / 1024.0 / 1024.0;
			return df.format(f) + "M";
		}
	}
}
