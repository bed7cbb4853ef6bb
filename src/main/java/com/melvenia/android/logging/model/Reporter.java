/*
 * Records each entry in two ways: in a bounded in-memory list of the latest 200, and as one
 * appended line in a per-kind file under the app's files/log folder. The memory step runs first,
 * so an entry is kept even when there is no application context or the file write fails; write
 * errors are only logged. getRecentEntries gives readers a copy of that list.
 */
package com.melvenia.android.logging.model;

import android.content.Context;

import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 日志上报：每条日志追加到应用私有目录log/下按种类分开的文件，等待上传；最近的日志也留在内存中
 */
public class Reporter {

	private static final int MAX_RECENT = 200;
	/**
	 * Every access synchronizes on this list itself; the oldest entry is at the front.
	 */
	private static final LinkedList<ReportEntry> recent = new LinkedList<ReportEntry>();

	public static void send(ReportEntry entry) {
		synchronized (recent) {
			recent.add(entry);
			// Removes one entry from the front for each add, so the size never goes past 200.
			if (recent.size() > MAX_RECENT) {
				recent.removeFirst();
			}
		}
		Context context = CmdmApplication.getAppcationContext();
		if (context == null) {
			return;
		}
		File file = getLogFile(context, entry.type);
		Writer writer = null;
		try {
			File dir = file.getParentFile();
			if (!dir.exists() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			// Opened in append mode and closed after each entry, so each call adds exactly one
			// line.
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(entry.log);
			writer.write("\n");
		} catch (IOException e) {
			Logger.error("Reporter", "write log failed", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * 某种日志的待上传文件
	 */
	public static File getLogFile(Context context, int type) {
		IndicatorType indicator = IndicatorType.valueOf(type);
		// Known kinds use the lowercase constant name, so type 3 maps to exception_log.log; an
		// unknown code 9 gives type9.log.
		String name = indicator == null ? "type" + type : indicator.name().toLowerCase();
		return new File(new File(context.getFilesDir(), "log"), name + ".log");
	}

	/**
	 * 最近发送的日志（最早的在前）
	 */
	public static List<ReportEntry> getRecentEntries() {
		synchronized (recent) {
			// A copy, so callers can iterate without holding the lock.
			return new ArrayList<ReportEntry>(recent);
		}
	}
}
