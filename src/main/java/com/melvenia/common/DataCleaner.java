/*
 * Empties the app cache directory and the temp directory, deleting their contents recursively
 * while keeping both directories.
 */
package com.melvenia.common;

import com.brinevik.core.App;

import java.io.File;

/**
 * 清除可再下载的缓存数据：应用的缓存目录和临时目录中的文件（不动下载的作品和设置）
 */
public class DataCleaner {

	public static void clearData() {
		if (App.getApplication() != null) {
			deleteContents(App.getApplication().getCacheDir());
		}
		deleteContents(new File(AppPaths.tempDir));
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a missing or unreadable directory, so that case simply
		// returns.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Empties the subdirectory first, because it must be empty before it can be
				// deleted.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
