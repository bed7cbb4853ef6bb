/*
 * execute() checks connectivity, shows progress, then starts the AsyncTask. The background step
 * yields a URL or null. onPostExecute then either queues the APK with DownloadForPlugin and
 * reports success, or reports an error.
 */
package com.brinevik.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.brinevik.android.R;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.view.DownloadForPlugin;
import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.info.DownloadInfo;

/**
 * 下载推荐应用：向服务端 getAppDownload（openTag、releaseId）取安装包地址，交给系统下载；
 * 过程通过 DialogCallback 显示进度并通知结果。未联网时直接 onError。
 */
public class AppDownloadTask extends AsyncTask<Void, Integer, String> {

	public static final String ACTION_APP_DOWNLOAD = "getAppDownload";

	private final Context context;
	private final String openTag;
	private final int releaseId;
	private final boolean online;
	/**
	 * Optional, and every use is null-checked; set it before execute() to receive any notice.
	 */
	private DialogCallback callback;

	public AppDownloadTask(Context context, String openTag, int releaseId, boolean online) {
		this.context = context;
		this.openTag = openTag;
		this.releaseId = releaseId;
		this.online = online;
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	/** 开始 */
	public void execute() {
		// When offline, onError fires at once and no background work starts.
		if (!online) {
			if (callback != null) {
				callback.onError();
			}
			return;
		}
		if (callback != null) {
			callback.showProgress(context.getString(R.string.connecting_title),
					context.getString(R.string.loading));
		}
		super.execute();
	}

	@Override
	protected String doInBackground(Void... params) {
		ApiResponse response = ApiClient.get(ACTION_APP_DOWNLOAD, ApiClient.params("openTag", openTag,
				"releaseId", releaseId));
		// A null response, or data that is not a DownloadInfo, yields null, which is later
		// reported as onError.
		if (response != null && response.getData() instanceof DownloadInfo) {
			return ((DownloadInfo) response.getData()).getDownloadUrl();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String url) {
		if (url != null && url.length() > 0) {
			// The file is named from openTag; for example, "abc" saves as abc.apk.
			new DownloadForPlugin(context).download(url, openTag + ".apk");
			if (callback != null) {
				callback.onNetworkSuccess();
			}
		} else if (callback != null) {
			callback.onError();
		}
	}

	@Override
	protected void onCancelled() {
		if (callback != null) {
			callback.onTimeout();
		}
	}
}
