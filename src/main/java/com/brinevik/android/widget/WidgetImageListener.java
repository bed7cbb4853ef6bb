/*
 * fetchData fills AppWidget's static recommend and recent lists, or reuses them on a cache
 * request. onDataLoaded then resets the image and loading maps as needed and shows the data, while
 * onLoadFailed shows the no-data view. The refreshed flag carries the fetch outcome to
 * onDataLoaded.
 */
package com.brinevik.android.widget;

import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.api.ApiClient;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;
import com.brinevik.model.dto.widget.OpusInfo;
import com.brinevik.service.impl.LoginService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 桌面小部件的数据加载：向服务端 getWidgetOpus 取最近浏览（type=recent，当前用户）与社区推荐
 * （type=recommend）的作品（OpusInfo），放入 AppWidget 的列表后显示；取不到推荐时显示无数据界面。
 * 第一个参数为 "0"（AppWidget 的缓存请求）且已有推荐列表时沿用已有列表，"1" 时重新请求并清空封面缓存。
 */
public class WidgetImageListener implements ActivityCallback {

	public static final String ACTION_WIDGET_OPUS = "getWidgetOpus";
	public static final String TYPE_RECENT = "recent";
	public static final String TYPE_RECOMMEND = "recommend";

	private final AppWidget widget;
	/**
	 * True only when fetchData fetched fresh lists; false when cached lists were reused.
	 */
	private boolean refreshed = false;

	public WidgetImageListener(AppWidget widget) {
		this.widget = widget;
	}

	@Override
	public boolean fetchData(String... params) {
		// Only a first param of exactly "0" asks for the cache; any other value, or none,
		// refetches.
		boolean useCache = params != null && params.length > 0 && "0".equals(params[0]);
		if (useCache && AppWidget.recommendList != null) {
			refreshed = false;
			return true;
		}
		if (widget.widgetStore == null && widget.context != null) {
			widget.widgetStore = new LoginService(widget.context);
		}
		// Without a store, the request is sent with an empty userId.
		String userId = widget.widgetStore != null ? widget.widgetStore.getUserId() : "";
		// all six slots show recommendations when there is no recently viewed item
		ArrayList recommend = request(TYPE_RECOMMEND, userId, AppWidget.maxItems * 2);
		if (recommend == null) {
			// A failed recommendation request fails the whole load, while a failed recent request
			// falls back to an empty list.
			return false;
		}
		ArrayList recent = request(TYPE_RECENT, userId, AppWidget.maxItems);
		// The lists are replaced only after recommendations arrive, so a failed refresh keeps the
		// old ones.
		AppWidget.recommendList = recommend;
		AppWidget.recentlyViewedList = recent != null ? recent : new ArrayList();
		refreshed = true;
		return true;
	}

	/** 一类作品，至多 count 个；请求失败时为 null */
	private ArrayList request(String type, String userId, int count) {
		ApiResponse response = ApiClient.get(ACTION_WIDGET_OPUS,
				ApiClient.params("type", type, "userId", userId, "count", count));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			Logger.debug(AppWidget.TAG, "no widget data for " + type);
			return null;
		}
		ArrayList items = new ArrayList();
		ArrayList all = ((PageResult) response.getData()).getItems();
		if (all != null) {
			for (Object item : all) {
				// Keeps only OpusInfo items, up to count; for example, count 6 with 8 matches
				// keeps the first 6.
				if (item instanceof OpusInfo && items.size() < count) {
					items.add(item);
				}
			}
		}
		return items;
	}

	@Override
	public void onDataLoaded() {
		// The maps are rebuilt on a fresh load or when missing; a cached load keeps them.
		if (AppWidget.imageCache == null || refreshed) {
			AppWidget.imageCache = new HashMap();
		}
		if (widget.loadingFlags == null || refreshed) {
			widget.loadingFlags = new HashMap();
		}
		widget.showData();
	}

	@Override
	public void onLoadFailed() {
		widget.showNoData();
	}
}
