/*
 * Answers two queries through system services. The first is whether a service with a given fully
 * qualified class name is among the running services. The second is whether the package inside an
 * APK file on disk is already installed, matched by package name only.
 */
package com.brinevik.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 服务与安装包的查询。
 */
public class ServiceUtils {

	/** 名为 className 的服务是否在运行 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return checkService(manager, className);
	}

	public static boolean checkService(ActivityManager manager, String className) {
		if (manager == null || className == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for the whole list, so no running service is left out by a count
		// limit.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// Compares the full class name exactly: "a.b.MyService" matches, but the simple name
			// "MyService" does not.
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** apkPath 处安装包的程序是否已安装 */
	public static boolean isApkInstalled(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		// Returns null when the file cannot be read as a package, which counts as not installed.
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, 0);
		if (archive == null) {
			return false;
		}
		try {
			// Only the package name is checked; an installed package with a different version
			// still counts as installed.
			pm.getPackageInfo(archive.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
