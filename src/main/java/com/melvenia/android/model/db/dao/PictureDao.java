/*
 * Looks up cached images in the app cache directory under "pictures". Each URL maps to a file name
 * taken from the URL's hash. It only checks whether that file exists; it never writes or deletes
 * files.
 */
package com.melvenia.android.model.db.dao;

import com.melvenia.android.model.bean.table.PictureTableDto;
import com.melvenia.app.CmdmApplication;

import java.io.File;

/**
 * 图片的本地缓存：每张图片按地址的散列值存在缓存目录的 pictures 下
 */
public class PictureDao {

	private static File fileFor(String url) {
		File dir = new File(CmdmApplication.getAppcationContext().getCacheDir(), "pictures");
		// The name is the hex form of String.hashCode. A URL whose hash is -1 maps to
		// "ffffffff.img", and two URLs with the same hash map to the same file.
		return new File(dir, Integer.toHexString(url.hashCode()) + ".img");
	}

	/**
	 * 已缓存时为这张图片的记录，没有时为null
	 */
	public PictureTableDto getByUrl(String url) {
		// Null or empty URLs return null before any file is checked.
		if (url == null || url.length() == 0) {
			return null;
		}
		File file = fileFor(url);
		return file.isFile() ? new PictureTableDto(url, file.getAbsolutePath()) : null;
	}
}
