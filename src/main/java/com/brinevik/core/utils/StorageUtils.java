/*
 * Provides two storage helpers: one reports the free bytes under a directory through StatFs, the
 * other reflectively walks the StorageManager volume list to find a mount path by its removable
 * flag. Neither keeps state.
 */
package com.brinevik.core.utils;

import android.content.Context;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * 获取SD卡和USB卡的路径
 * 
 * 
 */
public class StorageUtils {
	/**
	 * Multiplies the available block count by the block size; for example, 1000 blocks of 4096
	 * bytes gives 4096000. Any exception, such as one thrown for a path StatFs cannot read, yields
	 * 0.
	 */
	public static long getStorageSize(String dir) {
		long byteSize = 0, size = 0;
		StatFs sf = null;
		try {
			sf = new StatFs(dir);
			size = sf.getAvailableBlocks();
			byteSize = sf.getBlockSize();
			// Both factors are held in long variables, so the product is computed in long
			// arithmetic.
			return size * byteSize;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 
	 * @param mContext
	 * 
	 * @param is_removale
	 * 
	 * @return is_remoal为true，返回SD卡路径，否则返回内置sd卡的路径
	 */

	public static String getStoragePath(Context mContext, boolean is_removale) {

		// 反射获取系统方法

		// 得到StorageManager实例

		StorageManager mStorageManager = (StorageManager) mContext
				.getSystemService(Context.STORAGE_SERVICE);

		Class<?> storageVolumeClazz = null;

		try {

			// 得到StorageVolums类

			storageVolumeClazz = Class
					.forName("android.os.storage.StorageVolume");

			// android.os.storage.StorageVolume isRemovable用来判断是否为移除设备

			// 获取getVolumeList方法

			Method getVolumeList = mStorageManager.getClass().getMethod(
					"getVolumeList");

			// 获取getPath方法

			Method getPath = storageVolumeClazz.getMethod("getPath");

			// 获取isRemovable方法

			Method isRemovable = storageVolumeClazz.getMethod("isRemovable");

			// The volume list comes back as an untyped Object, so java.lang.reflect.Array is used
			// to read its length and elements.
			Object result1 = getVolumeList.invoke(mStorageManager);

			final int length = Array.getLength(result1);

			// 遍历

			for (int i = 0; i < length; i++) {

				Object storageValumeElement = Array.get(result1, i);

				// 得到路径

				String path = (String) getPath.invoke(storageValumeElement);

				// 得到is_remove

				boolean removable = (Boolean) isRemovable
						.invoke(storageValumeElement);

				// is_removale为true，判断为SD卡，则为此路径

				if (removable == is_removale) {

					// The first volume whose removable flag equals the argument wins, so the order
					// of the returned array decides between several matches.
					return path;

				}

			}

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (InvocationTargetException e) {

			e.printStackTrace();

		} catch (NoSuchMethodException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		}

		// Reached when no volume matches or one of the four caught reflective exceptions occurs;
		// other runtime exceptions are not caught here.
		return null;

	}
}
