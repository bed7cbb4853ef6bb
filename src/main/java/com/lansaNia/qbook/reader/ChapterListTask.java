/*
 * Loads a work's chapter list in the background and reports it through ReadCallback on the main
 * thread. A non-empty existing list is returned as it is unless forceRefresh is set; otherwise the
 * catalogue is fetched, and its JSON list is passed as text to the registry to merge with the
 * existing chapters. Each failure (no registry, no response, a non-zero code, a missing list, a
 * parse error) yields null.
 */
package com.lansaNia.qbook.reader;

import android.content.Context;
import android.os.AsyncTask;

import com.brinevik.framwork.http.HttpClientUtil;
import com.lansaNia.qbook.bean.QbookItem;
import com.lansaNia.qbook.bridge.QbookCallback;
import com.lansaNia.qbook.bridge.QbookRegistry;
import com.lansaNia.qbook.core.ReadCallback;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;

/**
 * 取作品的章节目录（plugin_catalogue_list），由主程序（QbookRegistry）并入已有的章节；
 * 已有目录且不强制刷新时不请求。结果交给 ReadCallback.onChaptersLoaded（失败为null）
 */
public class ChapterListTask extends AsyncTask<String, Void, ArrayList<QbookItem>> {

	private final Context context;
	private final String opusId;
	private final ReadCallback callback;
	private final ArrayList<QbookItem> chapters;
	private final boolean forceRefresh;

	public ChapterListTask(Context context, String opusId, ReadCallback callback, ArrayList<QbookItem> chapters,
			boolean forceRefresh) {
		this.context = context;
		this.opusId = opusId;
		this.callback = callback;
		this.chapters = chapters;
		this.forceRefresh = forceRefresh;
	}

	@Override
	protected ArrayList<QbookItem> doInBackground(String... params) {
		// No request is made in this case, even when the network is unavailable.
		if (!forceRefresh && chapters != null && chapters.size() > 0) {
			return chapters;
		}
		QbookCallback registry = QbookRegistry.getInstance();
		// Merging needs the registry, so without it nothing is fetched.
		if (registry == null) {
			return null;
		}
		String userId = UserSession.getUserId() == null ? "" : UserSession.getUserId();
		String body = new HttpClientUtil(false).doGet(BaseDao.apiUrl("plugin_catalogue_list", "opus_id", opusId,
				"user_id", userId));
		if (body == null) {
			return null;
		}
		try {
			JsonNode root = new ObjectMapper().readTree(body);
			// path() returns a missing node when 'code' is absent, and its int value is 0, so only
			// an explicit non-zero code fails here.
			if (root.path("code").getIntValue() != 0 || root.get("list") == null) {
				return null;
			}
			// 强制刷新时以服务器的目录为准
			return registry.mergeQbookList(root.get("list").toString(), forceRefresh ? null : chapters);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<QbookItem> result) {
		if (callback != null) {
			// A null result is passed on as well, so the callback has to handle failure.
			callback.onChaptersLoaded(result);
		}
	}
}
