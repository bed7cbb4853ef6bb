/*
 * doInBackground picks the URL in priority order: a given URL when hasUrl is set, then contentId
 * as a local path, then a server request. onPostExecute passes the result to the callback, or the
 * title when it fails.
 */
package com.brinevik.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.brinevik.android.core.PlayCheckCallback;
import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.info.DownloadInfo;

/**
 * 取一集的播放地址：已有地址（hasUrl）时直接用它，本地播放（已下载的一集）时第一个参数就是文件路径，
 * 否则请求服务端 getPlayUrl（channelId、opusId、contentId）。结束后交给 PlayCheckCallback 检查并启动播放。
 */
public class PlayUrlTask extends AsyncTask<String, Integer, String> {

	public static final String ACTION_PLAY_URL = "getPlayUrl";

	private final Context context;
	private final String contentId;
	private final int channelId;
	private final String title;
	private final String url;
	private final String opusId;
	private final boolean hasUrl;
	private final int jumpTime;
	private final int position;
	private PlayCheckCallback callback;

	public PlayUrlTask(Context context, String contentId, int channelId, String title, String url,
			String opusId, boolean hasUrl, int jumpTime, int position) {
		this.context = context;
		this.contentId = contentId;
		this.channelId = channelId;
		this.title = title;
		this.url = url;
		this.opusId = opusId;
		this.hasUrl = hasUrl;
		this.jumpTime = jumpTime;
		this.position = position;
	}

	/**
	 * Set this before execute: without it, the local check is skipped and the result is dropped.
	 */
	public void setCallback(PlayCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		// hasUrl with a null or empty url falls through to the next source.
		if (hasUrl && url != null && url.length() > 0) {
			return url;
		}
		// isLocal is called on the background thread.
		if (callback != null && callback.isLocal()) {
			// 已下载的一集：调用方给的是本地文件的路径，就用它播放
			return contentId;
		}
		ApiResponse response = ApiClient.get(ACTION_PLAY_URL, ApiClient.params("channelId", channelId,
				"opusId", opusId, "contentId", contentId, "action", "play"));
		// A null response or non-DownloadInfo data gives null, which is reported as a failure.
		if (response != null && response.getData() instanceof DownloadInfo) {
			return ((DownloadInfo) response.getData()).getDownloadUrl();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String playUrl) {
		if (callback == null) {
			return;
		}
		// Null and empty strings both count as failure, for example a server reply with an empty
		// download URL.
		if (playUrl == null || playUrl.length() == 0) {
			callback.onPlayUrlFailed(title);
		} else {
			callback.onPlayUrl(playUrl, contentId, jumpTime, position);
		}
	}

	public Context getContext() {
		return context;
	}
}
