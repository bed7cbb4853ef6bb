/*
 * Flattens a map of cached recommendation groups into one list, joining the groups in sorted key
 * order. collect rebuilds the items from the map on construction and on every
 * notifyDataSetChanged, so the page updates by editing the map and notifying. release replaces the
 * map reference with an empty one before the base release.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道推荐页的作品列表：页面把取到的推荐项按组（或选中的标签）放在缓存 Map 里，
 * 列表依键的次序把各组连起来显示。notifyDataSetChanged 时重新读缓存。
 */
public class RecommendAdapter extends BaseItemAdapter {

	protected Map cache;
	/** 来源（频道 id 或屏宽），打开作品时带上 */
	protected final String fromWhere;
	/** 推荐的总页数 */
	protected int pageCount;

	public RecommendAdapter(Context context, HashMap cache, String fromWhere, int pageCount) {
		super(context, new ArrayList());
		this.cache = cache == null ? new HashMap() : cache;
		this.fromWhere = fromWhere;
		this.pageCount = pageCount;
		collect();
	}

	public String getFromWhere() {
		return fromWhere;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/** 把缓存各组按键的次序连成一个列表 */
	private void collect() {
		items.clear();
		List keys = new ArrayList(cache.keySet());
		try {
			// Integer keys 2, 0, 1 put the groups in the order 0, 1, 2.
			Collections.sort(keys);
		} catch (RuntimeException e) {
			// Keys of mixed kinds keep the map's own order.
		}
		for (Object key : keys) {
			Object group = cache.get(key);
			// Values that are not lists are skipped.
			if (group instanceof List) {
				items.addAll((List) group);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Items are rebuilt before the base notification so views read the new list.
		collect();
		super.notifyDataSetChanged();
	}

	@Override
	public void release() {
		cache = new HashMap();
		super.release();
	}
}
