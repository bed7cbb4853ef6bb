package com.melvenia.android.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 频道访问记录：内存中按频道id计数，release时累加保存到本地并清空
 */
public class ChannelStore {

	private static final String PREFS = "channel_store";

	private static ChannelStore instance;

	private final Map<Integer, Integer> visits = new HashMap<Integer, Integer>();

	public static synchronized ChannelStore getInstance() {
		if (instance == null) {
			instance = new ChannelStore();
		}
		return instance;
	}

	/**
	 * 记一次对频道channelId的访问
	 */
	public synchronized void recordChannel(int channelId) {
		Integer count = visits.get(channelId);
		visits.put(channelId, count == null ? 1 : count + 1);
	}

	/**
	 * 本次运行中对频道channelId的访问次数
	 */
	public synchronized int getVisitCount(int channelId) {
		Integer count = visits.get(channelId);
		return count == null ? 0 : count;
	}

	/**
	 * 把本次的访问次数累加到本地保存，然后清空内存中的记录
	 */
	public synchronized void release(Context context) {
		if (context != null && !visits.isEmpty()) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			for (Map.Entry<Integer, Integer> entry : visits.entrySet()) {
				String key = "visits_" + entry.getKey();
				editor.putInt(key, prefs.getInt(key, 0) + entry.getValue());
			}
			editor.commit();
		}
		visits.clear();
	}
}
