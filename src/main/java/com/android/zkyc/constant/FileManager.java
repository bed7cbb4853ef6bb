/*
 * Manages the on-disk cache under external storage: the paths are fixed at class load from the
 * external storage directory, deleteFiles removes a file or a whole directory tree, and cacheFile
 * keeps the cache root near a size cap by removing its oldest entry.
 */
package com.android.zkyc.constant;

import android.os.Environment;

import com.android.zkyc.utils.F;

import java.io.File;
import java.io.IOException;

public class FileManager {
	
	public static String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ab_cache/";
	public static  String CACHEFILE;
	public static String POSTER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ab_cache/poster/poster.png";
	public static String ROOT1 = Environment.getExternalStorageDirectory().getAbsolutePath() ;
	

	// 删除文件或者文件夹
	public static void deleteFiles(File file) {
		if (file.exists()) {// 判断文件是否存在
			if (file.isDirectory() && file.listFiles().length>0) {// 判断是否是非空文件夹
				File[] files = file.listFiles();// 声明目录下所有的文件 files[];
				for (int i = 0; files != null && i < files.length; i++) {// 遍历目录下所有的文件
					if (files[i].isDirectory()&& files[i].listFiles().length>0) {// 判断是否是文件夹
						deleteFiles(files[i]);// 把每个文件用这个方法进行迭代
					} else {
						files[i].delete();// 删除文件
					}
				}
			}
			// Runs after the children are gone, since File.delete fails on a directory that still
			// has entries; empty directories and plain files reach this line directly.
			file.delete();// 删除文件或文件夹
		}
	}

	// 删除文件或者文件夹
	public static void deleteFiles(String pathName) {

		File file = new File(pathName);
		deleteFiles(file);
	}
	
	public static void cacheFile() throws IOException {
		// 取得缓存文件
		File f = new File(ROOT);
		File[] files = f.listFiles();
		// Example: with FileNum 5 and 6 entries in ROOT, one call deletes one entry with the
		// earliest modification time, leaving 5; each call removes at most one entry.
		if(files!=null && files.length>ComicConfig.FileNum){
			 long datetime = files[0].lastModified();
			for (int i = 0; i < files.length; i++) {
				// 如果datetime文件时间比第i个文件要小，就继续循环
				if (datetime > files[i].lastModified()) {
					// 否则说明第i个文件的时间更早，取它来继续比较
					datetime = files[i].lastModified();
					F.out("最早创建时间datetime=" + datetime);
				
				}
			}
			for (int i = 0; i < files.length; i++) {
				// 找到最早的文件并删除
				if (datetime == files[i].lastModified()) {
					F.out("........file=" + files[i]);
					deleteFiles(files[i]);
					break;
				}
			}
			

		}
	}
}
