/*
 * Formats statistics events as header|kind|event|params and hands them to Reporter as operation
 * logs. Every public entry point funnels into send, and some also record a channel visit in
 * ChannelStore. Kind and event render through their toString, so a kind tied to a channel shows as
 * code#channel.
 */
package com.melvenia.common.stat;

import com.melvenia.android.logging.model.LogHeader;
import com.melvenia.android.logging.model.IndicatorType;
import com.melvenia.android.logging.model.ReportEntry;
import com.melvenia.android.logging.model.Reporter;
import com.melvenia.android.store.ChannelStore;

/**
 * 页面统计上报：公共头|种类|事件|参数，作为操作日志交给Reporter
 */
public class StatReporter {

	/**
	 * 上报一次事件；countVisit为true时同时记一次对该频道的访问
	 */
	public static void report(ChannelKind kind, EventType type, String json, boolean countVisit) {
		send(kind, type, json);
		// Visits are recorded only for kinds that carry a channel (id >= 0). The base constants
		// hold -1 and are skipped.
		if (countVisit && kind.getChannelId() >= 0) {
			ChannelStore.getInstance().recordChannel(kind.getChannelId());
		}
	}

	/**
	 * Identical to the four-argument report.
	 */
	public static void dispatch(ChannelKind kind, EventType type, String json, boolean countVisit) {
		report(kind, type, json, countVisit);
	}

	/**
	 * record and the two-argument report both send empty params and record no visit.
	 */
	public static void record(ChannelKind kind, EventType type) {
		send(kind, type, "");
	}

	public static void report(ChannelKind kind, EventType type) {
		send(kind, type, "");
	}

	/**
	 * 上报一次事件，参数依次以"|"分隔
	 */
	public static void report(ChannelKind kind, EventType type, StatParam... params) {
		// Each StatParam renders with '#', and the params are joined with '|'; for example,
		// of(1,2) and of(3) give "1#2|3".
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				if (i > 0) {
					builder.append('|');
				}
				builder.append(params[i]);
			}
		}
		send(kind, type, builder.toString());
	}

	/**
	 * 进入频道：记访问并上报浏览
	 */
	public static void reportChannel(int channelId) {
		ChannelStore.getInstance().recordChannel(channelId);
		send(ChannelKind.频道.setChannelId(channelId), EventType.view, "");
	}

	/**
	 * 频道的筛选条件变了
	 */
	public static void onFilterChanged(int channelId) {
		send(ChannelKind.频道.setChannelId(channelId), EventType.view, "filter");
	}

	private static void send(ChannelKind kind, EventType type, String params) {
		StringBuffer buffer = new StringBuffer();
		LogHeader.appendHeader(buffer);
		// Null params are sent as empty text, so the trailing separator stays.
		buffer.append(kind).append("|").append(type).append("|").append(params == null ? "" : params);
		Reporter.send(new ReportEntry(buffer.toString(), IndicatorType.OPERATION_LOG.toInt()));
	}
}
