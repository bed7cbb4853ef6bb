/*
 * Queues a download with the system DownloadManager into the app's external Downloads folder,
 * shows a started toast, and returns the queue id.
 */
package com.brinevik.android.view;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.brinevik.android.R;

/**
 * 用系统下载管理器下载安装包（播放插件、推荐应用），下载完成由系统通知。
 */
public class DownloadForPlugin {

	private final Context context;

	public DownloadForPlugin(Context context) {
		this.context = context;
	}

	/**
	 * @param url 安装包地址
	 * @param fileName 保存的文件名，空时取地址的最后一段
	 * @return 下载编号，地址无效时为 -1
	 */
	public long download(String url, String fileName) {
		// A null or empty URL and a missing DownloadManager both return -1 without queuing
		// anything.
		if (url == null || url.length() == 0) {
			return -1;
		}
		Uri uri = Uri.parse(url);
		if (fileName == null || fileName.length() == 0) {
			// For example, a URL path ending in /files/app.apk saves as app.apk, and a URL with no
			// path segment saves as download.apk.
			fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "download.apk";
		}
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (manager == null) {
			return -1;
		}
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(fileName);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
		// The system notification stays visible during the download and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		long id = manager.enqueue(request);
		Toast.makeText(context, R.string.download_started, Toast.LENGTH_SHORT).show();
		return id;
	}
}
