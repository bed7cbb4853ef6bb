/*
 * Immutable log record holding its text, its kind code and its creation time in epoch
 * milliseconds, stamped in the constructor.
 */
package com.melvenia.android.logging.model;

/**
 * 一条待上报的日志：内容及种类（IndicatorType的数值）
 */
public class ReportEntry {

	public final String log;
	public final int type;
	public final long time;

	public ReportEntry(String log, int type) {
		this.log = log;
		this.type = type;
		this.time = System.currentTimeMillis();
	}
}
