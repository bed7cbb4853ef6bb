/*
 * Collects usage statistics for one process: per-channel visit counts, a list of pipe-separated
 * event strings, pending start times for timed spans, and the last work opened per channel. Timed
 * spans pair a start call (prepare, beginTask, recordPageStarted, startRead) with its end call,
 * which turns the elapsed time into an event. release adds counts and events to a private
 * SharedPreferences file and clears them, while start times and last works stay in memory. One
 * lazily built instance is shared, and most state is guarded by its lock.
 */
package com.melvenia.android.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道访问记录：内存中按频道id计数，release时累加保存到本地并清空
 */
public class ChannelStore {

	private static final String PREFS = "channel_store";

	private static ChannelStore instance;

	/**
	 * Channel id to visit count for this run; cleared by release.
	 */
	private final Map<Integer, Integer> visits = new HashMap<Integer, Integer>();

	/** 本次运行的统计事件（"类型|频道|内容"），release时写入本地 */
	private final List<String> events = new ArrayList<String>();

	/** beginTask/recordPageStarted/startRead的开始时间 */
	private final Map<String, Long> startTimes = new HashMap<String, Long>();

	/** 频道id -> 最近打开的作品id */
	private final Map<String, String> lastOpus = new HashMap<String, String>();

	/**
	 * Stays -1 until a channel is set.
	 */
	private int currentChannel = -1;
	private int channelType = 0;
	private long createTime = 0;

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
		// With no context, or nothing recorded, nothing is written, but the maps are still cleared
		// below, so that run's unsaved counts are dropped.
		if (context != null && (!visits.isEmpty() || !events.isEmpty())) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			for (Map.Entry<Integer, Integer> entry : visits.entrySet()) {
				String key = "visits_" + entry.getKey();
				// Counts add to the stored value under visits_<id>: a stored 4 plus 3 from this
				// run saves 7.
				editor.putInt(key, prefs.getInt(key, 0) + entry.getValue());
			}
			if (!events.isEmpty()) {
				// Events are appended one per line after the text already stored, so the saved
				// text keeps events from earlier releases.
				StringBuilder saved = new StringBuilder(prefs.getString("events", ""));
				for (String event : events) {
					saved.append(event).append('\n');
				}
				editor.putString("events", saved.toString());
			}
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
		visits.clear();
		events.clear();
	}

	/**
	 * 记一条统计事件
	 */
	private synchronized void addEvent(String kind, Object channel, Object detail) {
		// The format is kind|channel|detail; a null detail leaves the last field empty, as in
		// select|5| .
		events.add(kind + "|" + channel + "|" + (detail == null ? "" : detail));
	}

	private synchronized long elapsed(String key) {
		// The start time is removed, so a second end for the same key, or an end with no start,
		// records 0.
		Long start = startTimes.remove(key);
		return start == null ? 0 : SystemClock.elapsedRealtime() - start;
	}

	/** 本次运行中记下的统计事件 */
	public synchronized List<String> getEvents() {
		// Returns a copy, so callers can't change or race the live list.
		return new ArrayList<String>(events);
	}

	/** 启动页创建前：记下启动时间 */
	public void beforeCreate(Activity activity) {
		createTime = SystemClock.elapsedRealtime();
	}

	/** 启动页创建后：记下启动耗时 */
	public void afterCreate(Activity activity) {
		// This is the elapsed time since beforeCreate, so 5000 then 5320 gives launch|<simple
		// class name>|320; createTime is not guarded by the lock and stays 0 if beforeCreate never
		// ran.
		addEvent("launch", activity.getClass().getSimpleName(), SystemClock.elapsedRealtime() - createTime);
	}

	public void record(int channelId) {
		recordChannel(channelId);
	}

	/** 频道数据刷新时记一次访问 */
	public void refreshChannel(Context context, int channelId) {
		recordChannel(channelId);
		addEvent("refresh", channelId, null);
	}

	/** 频道内选择了某个子项（如教育频道的标签） */
	public void recordSelect(Context context, int channelId, String item) {
		recordChannel(channelId);
		addEvent("select", channelId, item);
	}

	/** 准备进入频道：开始计时 */
	public synchronized void prepare(int channelId) {
		// Keys carry a prefix per span kind (channel_, task_, page_, read_) so ids of different
		// kinds don't collide.
		startTimes.put("channel_" + channelId, SystemClock.elapsedRealtime());
	}

	/** 频道内容已显示：记访问及从prepare起的耗时 */
	public void start(Context context, int channelId) {
		recordChannel(channelId);
		addEvent("start", channelId, elapsed("channel_" + channelId));
	}

	public synchronized void setCurrentChannel(int channelId) {
		this.currentChannel = channelId;
	}

	public void setChannelId(int channelId) {
		setCurrentChannel(channelId);
	}

	public synchronized int getCurrentChannel() {
		return currentChannel;
	}

	public synchronized void saveChannelType(int channelType) {
		this.channelType = channelType;
	}

	public synchronized int getChannelType() {
		return channelType;
	}

	/** 一级标签被选中 */
	public void onFirstTabSelected(Context context, int channelId) {
		addEvent("tab1", channelId, null);
	}

	/** 二级标签被选中 */
	public void onSecondTabSelected(Context context, int channelId) {
		addEvent("tab2", channelId, null);
	}

	public void reportNewTab(Context context, int channelId) {
		addEvent("new", channelId, null);
	}

	public void reportRankTab(Context context, int channelId) {
		addEvent("rank", channelId, null);
	}

	public void reportGuideTab(Context context, int channelId) {
		addEvent("guide", channelId, null);
	}

	public void reportCategory(Context context, int categoryId, String condition) {
		addEvent("category", categoryId, condition);
	}

	public void saveFilter(Context context, int channelId, String filter) {
		addEvent("filter", channelId, filter);
	}

	/** 开始一个业务（如检查更新）：开始计时 */
	public synchronized void beginTask(int taskId) {
		startTimes.put("task_" + taskId, SystemClock.elapsedRealtime());
	}

	/** 业务结束：记下耗时 */
	public void endTask(Context context, int taskId) {
		addEvent("task", taskId, elapsed("task_" + taskId));
	}

	public synchronized void recordPageStarted(String pageName) {
		startTimes.put("page_" + pageName, SystemClock.elapsedRealtime());
	}

	public void recordPageFinished(Context context, String pageName) {
		addEvent("page", pageName, elapsed("page_" + pageName));
	}

	/** 记下频道里最近打开的作品 */
	public synchronized void save(String channelId, String opusId) {
		lastOpus.put(channelId, opusId);
		addEvent("opus", channelId, opusId);
	}

	public synchronized String getLastOpus(String channelId) {
		return lastOpus.get(channelId);
	}

	/** 阅读/观看记录 */
	public void saveHistory(String channelId, String opusId, String contentId) {
		addEvent("history", channelId, opusId + "," + contentId);
	}

	public synchronized void startRead(String channelId, String opusId, String contentId) {
		// The timer is keyed by work and content only, so the same chapter opened from two
		// channels shares one timer.
		startTimes.put("read_" + opusId + "_" + contentId, SystemClock.elapsedRealtime());
	}

	public void endRead(Context context, String channelId, String opusId, String contentId,
			String progress, String total, boolean offline) {
		// Example: work 12, content 3, progress "5", total "20", offline, read for 40000 ms gives
		// read|<channel>|12,3,5/20,1,40000.
		addEvent("read", channelId, opusId + "," + contentId + "," + progress + "/" + total + ","
				+ (offline ? 1 : 0) + "," + elapsed("read_" + opusId + "_" + contentId));
	}

	/** 保存一个标记到本地（如活动已看过） */
	public void saveFlag(Context context, String flag) {
		if (context != null) {
			// Every call overwrites the single flag key, so only the latest flag is kept; it is
			// written at once, not at release.
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("flag", flag).commit();
		}
	}
}
