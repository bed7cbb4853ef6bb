/*
 * Maps the five upload codes to action names through one array indexed by code.
 */
package com.brinevik.net;

/**
 * 同步接口编号与接口名（android.action?action= 后的名称）。
 */
public class SyncActions {

	public static final int UPLOAD_PLAY_RECORD = 1;
	public static final int UPLOAD_COLLECTION = 2;
	public static final int UPLOAD_MARK = 3;
	public static final int UPLOAD_COMMENT = 4;
	public static final int UPLOAD_DOWNLOAD_STATUS = 5;

	private static final String[] NAMES = { "unknown", "uploadPlayRecord", "uploadCollection", "uploadMark",
			"uploadComment", "uploadDownloadStatus" };

	/** 编号对应的接口名，未知编号为 "unknown" */
	public static String getActionName(int actionCode) {
		// Code 0, negative codes and codes past the end of the array all fall back to index 0. For
		// example, 3 gives uploadMark, while 6 or -1 give unknown.
		return actionCode > 0 && actionCode < NAMES.length ? NAMES[actionCode] : NAMES[0];
	}
}
