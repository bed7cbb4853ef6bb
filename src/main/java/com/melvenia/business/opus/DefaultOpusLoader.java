/*
 * Copies the asset tree under defaultopus into the Content directory under AppPaths' root on a
 * background thread. It recurses into subdirectories and skips files that already exist. Each file
 * is written to a .part file first and then renamed into place, so a target path only appears once
 * its copy is complete. Any IOException stops the whole copy and is logged.
 */
package com.melvenia.business.opus;

import android.content.Context;
import android.content.res.AssetManager;

import com.melvenia.common.AppPaths;
import com.brinevik.framwork.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 预置作品加载：把安装包assets/defaultopus下的预置作品复制到本地作品目录，已存在的文件不覆盖
 */
public class DefaultOpusLoader {

	/** assets中预置作品所在目录 */
	public static final String ASSET_DIR = "defaultopus";

	private final Context context;

	public DefaultOpusLoader(Context context) {
		this.context = context;
	}

	/**
	 * 本地预置作品目录
	 */
	public static String getTargetDir() {
		return AppPaths.getRootPath() + "Content" + File.separator;
	}

	/**
	 * 在后台线程复制预置作品
	 */
	public void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					copyDir(context.getAssets(), ASSET_DIR, new File(getTargetDir()));
				} catch (IOException e) {
					Logger.error("DefaultOpusLoader", "load default opus failed", e);
				}
			}
		}, "DefaultOpusLoader").start();
	}

	private void copyDir(AssetManager assets, String assetPath, File target) throws IOException {
		String[] names = assets.list(assetPath);
		// assets.list gives an empty array for a plain file, and this loader uses that to tell
		// files from directories.
		if (names == null || names.length == 0) {
			return;
		}
		for (String name : names) {
			String childPath = assetPath + "/" + name;
			File childTarget = new File(target, name);
			String[] children = assets.list(childPath);
			// Entries with listed children are walked as directories. Anything else is copied as a
			// file, and only when the target path is missing.
			if (children != null && children.length > 0) {
				copyDir(assets, childPath, childTarget);
			} else if (!childTarget.exists()) {
				copyFile(assets, childPath, childTarget);
			}
		}
	}

	private void copyFile(AssetManager assets, String assetPath, File target) throws IOException {
		File parent = target.getParentFile();
		// Parent directories are created per file, so asset directories holding no files produce
		// no local directory.
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		// After an interrupted copy only the .part file is left. The next load still finds the
		// target missing and copies again, and the FileOutputStream truncates the old .part.
		File part = new File(target.getPath() + ".part");
		InputStream in = assets.open(assetPath);
		OutputStream out = null;
		try {
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
		if (!part.renameTo(target)) {
			throw new IOException("cannot rename " + part);
		}
	}
}
