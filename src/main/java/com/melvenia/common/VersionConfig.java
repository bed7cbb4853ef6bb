/*
 * Reads the package's versionName and versionCode once, at class load, into innerVersion.
 */
package com.melvenia.common;

import android.content.pm.PackageInfo;

import com.brinevik.core.App;

/**
 * 内部版本号（关于页面显示）：版本名加版本号，如 6.2.0(620)
 */
public class VersionConfig {

	public static String innerVersion = readInnerVersion();

	private static String readInnerVersion() {
		try {
			PackageInfo info = App.getApplication().getPackageManager()
					.getPackageInfo(App.getApplication().getPackageName(), 0);
			return info.versionName + "(" + info.versionCode + ")";
		} catch (Exception e) {
			return "";
		}
	}
}
