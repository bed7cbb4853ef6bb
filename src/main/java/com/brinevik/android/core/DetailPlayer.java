/*
 * Holds one current player per opened work in a static slot. startDownload asks the server on a
 * new thread for an item's address and posts the answer to the main thread. A serial number plus
 * the isPlaying flag decide whether that answer is still wanted, and stop or a newer request makes
 * older answers stale. Theme downloads are also queued through DownloadManager before the listener
 * hears of them. create replaces the slot; release empties it only if it still holds this object.
 */
package com.brinevik.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinevik.android.listener.DownloadListener;
import com.brinevik.api.ApiClient;
import com.brinevik.constant.ActionKey;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.CartoonItem;
import com.brinevik.model.dto.info.DownloadInfo;

/**
 * 详情页的播放/下载助手（当前作品一个）：向服务端 getPlayUrl 取某一集的播放或下载地址，
 * 取得后通知 DownloadListener.onPlayNext；下载主题时先把主题加入下载（DownloadManager）再通知。
 * stop 取消进行中的请求，release 释放当前实例。
 */
public class DetailPlayer {

	/** 取播放/下载地址的接口 */
	public static final String ACTION_PLAY_URL = "getPlayUrl";

	/**
	 * Written by create and cleared by release, both under the class lock.
	 */
	private static DetailPlayer instance;

	/** 是否有进行中的请求 */
	public boolean isPlaying = false;
	/** 是否仍是当前实例（release 后为 false） */
	public boolean active = true;

	private final Context context;
	private final int channelId;
	private String opusId;
	private DownloadListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Increased by each request and by stop; a reply is used only if its serial still matches.
	 */
	private int requestSerial = 0;

	public DetailPlayer(Context context, int channelId, String opusId, DownloadListener listener) {
		this.context = context;
		this.channelId = channelId;
		this.opusId = opusId;
		this.listener = listener;
	}

	/** 为作品 opusId 建立当前实例 */
	public static synchronized DetailPlayer create(Context context, int channelId, String opusId) {
		// The context becomes the listener only if it implements DownloadListener. The previous
		// instance is replaced without being released.
		instance = new DetailPlayer(context, channelId, opusId,
				context instanceof DownloadListener ? (DownloadListener) context : null);
		return instance;
	}

	/** 当前实例，没有时为 null */
	public static synchronized DetailPlayer getInstance() {
		return instance;
	}

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

	public String getOpusId() {
		return opusId;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * 为 item 取地址（action 为 ActionKey 的名称），取得后回调 onPlayNext；
	 * 主题（themeDownload）没有集，以主题编号（opusId）为内容编号加入下载后再回调。
	 */
	public void startDownload(final String action, final CartoonItem item) {
		final int serial;
		synchronized (this) {
			// The serial and flag are set together under the lock that the reply checks.
			serial = ++requestSerial;
			isPlaying = true;
		}
		new Thread("DetailPlayer") {
			@Override
			public void run() {
				// opusId is read when the thread runs, so a setOpusId made in between changes the
				// request.
				ApiResponse response = ApiClient.get(ACTION_PLAY_URL, ApiClient.params("channelId", channelId,
						"opusId", opusId, "contentId", item.getContentId(), "action", action,
						"quality", item.getQuality()));
				// A missing response, or data of another type, leaves url null. In that case
				// neither the theme download nor the callback happens.
				final String url = response != null && response.getData() instanceof DownloadInfo
						? ((DownloadInfo) response.getData()).getDownloadUrl() : null;
				final String savePath = response != null && response.getData() instanceof DownloadInfo
						? ((DownloadInfo) response.getData()).getSavePath() : null;
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (DetailPlayer.this) {
							// With requests 1 and 2 both in flight, the reply to 1 sees serial 1
							// against 2 and is ignored; after stop, every pending reply is
							// ignored.
							if (serial != requestSerial || !isPlaying) {
								return;
							}
							isPlaying = false;
						}
						if (url != null && ActionKey.themeDownload.toString().equals(action)) {
							// A theme has no episodes, so its opusId serves as the content id and
							// the package size as the file size.
							new DownloadManager(context).addDownload(channelId, opusId, item.getName(), null, null, null,
									null, null, opusId, item.getName(), null, 0, item.getPkgSize());
						}
						if (listener != null && url != null) {
							listener.onPlayNext(action, channelId, savePath, item, false, true, url);
						}
					}
				});
			}
		}.start();
	}

	/** 取消进行中的请求 */
	public synchronized void stop() {
		isPlaying = false;
		// Raising the serial makes any reply already in flight stale.
		requestSerial++;
	}

	/** 释放：不再是当前实例 */
	public void release() {
		// Clearing the listener means replies still in flight reach no callback. The static slot
		// is emptied under the same class lock that create and getInstance use.
		active = false;
		listener = null;
		synchronized (DetailPlayer.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public Context getContext() {
		return context;
	}
}
