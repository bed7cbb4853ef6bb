/*
 * Prepares a path for writing: creates the missing parent directories and deletes any existing
 * file at that path. Returns false for a null or empty path, or when either step fails.
 */
package com.brinevik.system;

import java.io.File;

/**
 * 本地存储准备：文件将要写入前，建好所在目录并删掉同名的旧文件。
 */
public class FileUtil {

	/** 为 filePath 做好写入准备，返回是否可以写入 */
	public static boolean prepare(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return false;
		}
		File file = new File(filePath);
		// getAbsoluteFile gives a bare relative name such as "a.txt" a parent directory too.
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return false;
		}
		return !file.exists() || file.delete();
	}
}
