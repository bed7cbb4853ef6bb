/*
 * Authorizes one chapter of a picture-book opus for reading. On a new thread it fetches the opus
 * catalogue and resolves the requested, next or previous chapter from it. It then asks
 * content_auth for that chapter's file url and builds an OpusInfo. Each outcome is posted to the
 * main thread through the listener captured when the request started, and is dropped if the
 * registered activity is finishing. onAuthSuccess fires later and separately, when the reader
 * calls completeAuth.
 */
package com.melvenia.business.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.brinevik.cmdm.config.UrlConfig;
import com.brinevik.framwork.ActionResult;
import com.brinevik.plugin.model.OpusInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

/**
 * 绘本章节的鉴权：取作品目录（章节名、前后章），再向服务器鉴权（content_auth）取章节文件地址。
 * 结果在主线程交给 setAuthListener 设置的监听器
 */
public class AuthManager {

	/** 服务器：章节未订购 */
	private static final int CODE_UNPAID = 3;

	private static AuthManager instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BaseDao dao = new BaseDao();
	private Activity activity;
	private AuthListener authListener;

	public static synchronized AuthManager getInstance() {
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}

	/**
	 * 本次及以后的鉴权结果交给 listener；activity 结束后不再回调
	 */
	public void setAuthListener(Activity activity, AuthListener listener) {
		// The new activity also governs results of requests already in flight, because post reads
		// the activity field when the result runs, not when the request started.
		this.activity = activity;
		this.authListener = listener;
	}

	public void loadContent(int channelId, String opusId, String contentId, int quality, boolean offline) {
		// An empty bookmark is passed, so OpusInfo.current ends up "".
		loadContent(channelId, opusId, contentId, quality, "", offline);
	}

	/**
	 * 打开一章；markValue 为书签（阅读进度），交给 OpusInfo.current
	 */
	public void loadContent(final int channelId, final String opusId, final String contentId, int quality,
			final String markValue, final boolean offline) {
		start(AuthState.CURRENT, channelId, opusId, contentId, quality, markValue, offline);
	}

	/** 打开 contentId 的下一章，没有时 onNoMoreContent */
	public void loadNext(int channelId, String opusId, String contentId, boolean offline) {
		// Next and previous requests always ask for quality 1 and carry no bookmark.
		start(AuthState.NEXT, channelId, opusId, contentId, 1, "", offline);
	}

	/** 打开 contentId 的上一章，没有时 onNoMoreContent */
	public void loadPrevious(int channelId, String opusId, String contentId, boolean offline) {
		start(AuthState.PREVIOUS, channelId, opusId, contentId, 1, "", offline);
	}

	/**
	 * 阅读器接受了这一章（onOpusInfo 之后）：鉴权完成
	 */
	public void completeAuth(final AuthState state, final OpusInfo info) {
		// Uses the current listener, not the one that started the request. It does nothing when
		// the listener or info is null, and it does not check whether the activity is finishing.
		final AuthListener listener = authListener;
		if (listener != null && info != null) {
			listener.onAuthSuccess(state, info);
		}
	}

	private void start(final AuthState state, final int channelId, final String opusId, final String contentId,
			final int quality, final String markValue, final boolean offline) {
		// The listener is captured here, so a later setAuthListener does not redirect this
		// request's result.
		final AuthListener listener = authListener;
		if (offline) {
			// 离线时不能向服务器鉴权
			post(listener, state, AuthListener.AuthErrorType.UrlFalied, "网络未连接", null, false);
			return;
		}
		// Each request gets its own thread and nothing orders or cancels them, so results of
		// overlapping requests can arrive in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				authorize(listener, state, channelId, opusId, contentId, quality, markValue);
			}
		}, "qbook-auth").start();
	}

	private void authorize(AuthListener listener, AuthState state, int channelId, String opusId,
			String contentId, int quality, String markValue) {
		// A null user id is sent as "".
		String userId = UserSession.getUserId() == null ? "" : UserSession.getUserId();
		ActionResult<CatalogueBean> catalogue = dao.getBean("plugin_catalogue_list",
				new TypeReference<CatalogueBean>() {
				}, "channel_id", channelId, "opus_id", opusId, "user_id", userId);
		// A catalogue failure (no response, nonzero code or no data) reports UrlFalied with the
		// server message. With no response the message is "", which post turns into the default
		// text.
		if (catalogue == null || catalogue.code != 0 || catalogue.data == null) {
			post(listener, state, AuthListener.AuthErrorType.UrlFalied,
					catalogue == null ? "" : catalogue.message, null, false);
			return;
		}
		// A missing list is treated as empty, so sumCount can be 0.
		ArrayList<CatalogueItem> items = catalogue.data.list == null ? new ArrayList<CatalogueItem>()
				: catalogue.data.list;
		CatalogueItem item = find(items, contentId);
		// For NEXT or PREVIOUS, the neighbour id comes from the current chapter's entry and must
		// itself be listed. If contentId is absent, or its neighbour id is blank or unlisted,
		// onNoMoreContent is posted and content_auth is never called.
		if (state != AuthState.CURRENT) {
			String neighbour = item == null ? "" : state == AuthState.NEXT ? item.nextContentId : item.previousContentId;
			item = neighbour == null || neighbour.length() == 0 ? null : find(items, neighbour);
			if (item == null) {
				post(listener, state, null, null, null, true);
				return;
			}
		}
		// For CURRENT, a contentId absent from the catalogue is still authorized as given. The
		// OpusInfo then has no chapter name, no neighbours and the default isFree.
		String targetId = item == null ? contentId : item.contentId;
		ActionResult<ContentAuthBean> auth = dao.getBean("content_auth", ContentAuthBean.class, "channel_id",
				channelId, "opus_id", opusId, "content_id", targetId, "quality", quality, "user_id", userId);
		// A missing response or data counts as a fetch failure. The code is only checked after
		// that, so an unpaid answer must still carry data to be reported as OrderFailed.
		if (auth == null || auth.data == null) {
			post(listener, state, AuthListener.AuthErrorType.UrlFalied, auth == null ? "" : auth.message, null,
					false);
			return;
		}
		if (auth.code == CODE_UNPAID) {
			post(listener, state, AuthListener.AuthErrorType.OrderFailed, auth.message, null, false);
			return;
		}
		// Any other nonzero code, or a blank url, is reported as UrlFalied.
		if (auth.code != 0 || auth.data.url == null || auth.data.url.length() == 0) {
			post(listener, state, AuthListener.AuthErrorType.UrlFalied, auth.message, null, false);
			return;
		}
		OpusInfo info = new OpusInfo();
		info.channelId = channelId;
		info.opusId = opusId;
		info.opusName = catalogue.data.opusName;
		info.contentId = targetId;
		if (item != null) {
			info.contentName = item.contentName;
			info.nextContentId = item.nextContentId;
			info.prevContentId = item.previousContentId;
			// feeType 0 maps to isFree 1; any other feeType maps to 0.
			info.isFree = item.feeType == 0 ? 1 : 0;
		}
		// sumCount counts every catalogue entry returned, null entries included.
		info.sumCount = items.size();
		info.current = markValue == null ? "" : markValue;
		info.url = absolute(auth.data.url);
		info.isOnline = true;
		post(listener, state, null, null, info, false);
	}

	/**
	 * Linear search that returns the first entry whose contentId equals the given id. Null entries
	 * and null ids never match.
	 */
	private static CatalogueItem find(ArrayList<CatalogueItem> items, String contentId) {
		for (CatalogueItem item : items) {
			if (item != null && item.contentId != null && item.contentId.equals(contentId)) {
				return item;
			}
		}
		return null;
	}

	/** 服务器给的 "/media/..." 接在服务器地址后 */
	private static String absolute(String url) {
		// Absolute http or https urls pass through unchanged. A relative url is joined to BASE_URL
		// without a doubled slash; for example, a base ending in "/" and "/media/a" give the base
		// followed by "media/a".
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		String base = UrlConfig.BASE_URL;
		if (base.endsWith("/") && url.startsWith("/")) {
			return base + url.substring(1);
		}
		return base + url;
	}

	private void post(final AuthListener listener, final AuthState state, final AuthListener.AuthErrorType error,
			final String message, final OpusInfo info, final boolean noMore) {
		// With no listener, nothing is posted at all.
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// activity is read when the runnable runs, and if no activity was ever set,
				// results are always delivered.
				if (activity != null && activity.isFinishing()) {
					return;
				}
				// noMore takes precedence over error, and error over info. A null or empty message
				// becomes the default failure text.
				if (noMore) {
					listener.onNoMoreContent(state);
				} else if (error != null) {
					listener.onError(state, error, message == null || message.length() == 0 ? "鉴权失败" : message);
				} else {
					listener.onOpusInfo(state, info);
				}
			}
		});
	}

	/**
	 * 这次请求的是哪一章：当前、下一章或上一章
	 */
	public enum AuthState {
		CURRENT, NEXT, PREVIOUS;

		public boolean isNext() {
			return this == NEXT;
		}

		public boolean isPrevious() {
			return this == PREVIOUS;
		}
	}

	public interface AuthListener {

		/** 出错的种类 */
		enum AuthErrorType {
			/** 用户取消订购 */
			OrderCancel,
			/** 用户取消登录 */
			LoginCancel,
			/** 未订购（订购没有完成） */
			OrderFailed,
			/** 取不到章节地址（网络、服务器） */
			UrlFalied
		}

		/** 取到了章节信息（还要阅读器 completeAuth） */
		void onOpusInfo(AuthState state, OpusInfo info);

		/**
		 * Fired only through completeAuth, never from the request thread.
		 */
		void onAuthSuccess(AuthState state, OpusInfo info);

		/**
		 * errorMsg is never empty when it comes from this class.
		 */
		void onError(AuthState state, AuthErrorType error, String errorMsg);

		/** 没有下一章/上一章 */
		void onNoMoreContent(AuthState state);
	}

	/**
	 * Data part of the content_auth reply; only url is read, and unknown JSON fields are ignored.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ContentAuthBean extends BaseBean {
		@JsonProperty("url")
		public String url = "";
	}

	/**
	 * Catalogue reply data: the opus name plus the inherited chapter list, which authorize reads
	 * as catalogue.data.list.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CatalogueBean extends BaseListBean<CatalogueItem> {
		@JsonProperty("opus_name")
		public String opusName = "";
	}

	/**
	 * One catalogue entry. Chapters are linked through previous_content_id and next_content_id,
	 * which authorize follows for NEXT and PREVIOUS.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CatalogueItem {
		@JsonProperty("content_id")
		public String contentId = "";
		@JsonProperty("content_name")
		public String contentName = "";
		@JsonProperty("fee_type")
		public int feeType;
		@JsonProperty("previous_content_id")
		public String previousContentId = "";
		@JsonProperty("next_content_id")
		public String nextContentId = "";
	}
}
