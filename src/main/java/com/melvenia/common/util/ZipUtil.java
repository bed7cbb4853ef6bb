/*
 * Extracts a zip file entry by entry into a destination directory, creating that directory and any
 * missing parents. Each entry's canonical path must start with the canonical destination plus a
 * separator. Otherwise extraction stops with an IOException, and files already written stay in
 * place. Existing files with the same name are overwritten.
 */
package com.melvenia.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压zip包
 */
public class ZipUtil {

	/**
	 * 把 zipPath 解压到目录 destDir（不存在时创建），同名文件被覆盖；
	 * 条目路径跑到目标目录之外的包被拒绝
	 */
	public static void unzip(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		if (!dest.isDirectory() && !dest.mkdirs()) {
			throw new IOException("can't create " + destDir);
		}
		// The trailing separator stops a sibling such as /data/out2 from passing the prefix check
		// for /data/out.
		String destPath = dest.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				if (!file.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("bad zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				File parent = file.getParentFile();
				if (parent != null && !parent.isDirectory()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					// copy reads only the current entry, because ZipInputStream returns -1 at the
					// entry's end. Sharing one buffer avoids an allocation for each file.
					copy(in, out, buffer);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
