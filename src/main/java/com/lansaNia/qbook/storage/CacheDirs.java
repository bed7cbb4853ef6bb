/*
 * Builds cache paths under a 'qbook' folder in the app's cache directory, and creates chapter
 * folders on demand.
 */
package com.lansaNia.qbook.storage;

import com.melvenia.app.CmdmApplication;

import java.io.File;

/**
 * 绘本的缓存目录：{应用缓存}/qbook/{作品名}/{章节名}，退出阅读器时整个删除
 */
public class CacheDirs {

	private CacheDirs() {
	}

	public static String getCacheRoot() {
		return new File(CmdmApplication.getInstance().getCacheDir(), "qbook").getPath();
	}

	/** 章节目录，没有时建好 */
	public static String getChapterDir(String opusName, String contentName) {
		File dir = new File(new File(getCacheRoot(), safe(opusName)), safe(contentName));
		dir.mkdirs();
		return dir.getPath();
	}

	private static String safe(String name) {
		if (name == null || name.length() == 0) {
			return "_";
		}
		// The characters \ / : * ? " < > | each become '_': 'a/b' gives 'a_b', and a null or empty
		// name gives '_'.
		return name.replaceAll("[\\\\/:*?\"<>|]", "_");
	}
}
