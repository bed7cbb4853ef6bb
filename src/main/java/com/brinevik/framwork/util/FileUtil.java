/*
 * Appends text to files in a log folder under the app root path.
 */
package com.brinevik.framwork.util;

import com.melvenia.common.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 日志目录：根目录下的log
	 */
	public static String getLogDir() {
		return AppPaths.getRootPath() + "log" + File.separator;
	}

	/**
	 * 把内容追加到日志目录下的文件fileName，写入失败返回false
	 */
	public static boolean writeLog(String fileName, String content) {
		File dir = new File(getLogDir());
		// A missing folder is created first; if that fails nothing is written and false is
		// returned.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		Writer writer = null;
		try {
			// The true flag appends rather than overwrites, in UTF-8; no line break is added, so
			// callers supply their own.
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), true), "UTF-8");
			writer.write(content);
			return true;
		} catch (IOException e) {
			Logger.error("FileUtil", "write " + fileName + " failed", e);
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
