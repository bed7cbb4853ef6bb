/*
 * Global static state and helpers shared across the reader. It keeps the screen size captured from
 * an activity and F.isOverTask, which ComicUtil reads to decide when a new read task may start. It
 * also provides logging gated by isOpen and isDebug, a connectivity check, and the cache file name
 * for a page number.
 */
package com.android.zkyc.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.zkyc.download.ReadFileData;

/**
 * 
 * @description 常用操作
 */
public class F {

	/**
	 * Set by displaySize; they stay zero until it is called.
	 */
	public static int SCREENWIDTH, SCREENHEIGHT; // screen size
	public static byte isUpchapter;
	public static boolean isLocadFile;
	public static ReadFileData mCurrRunData; 

	public static final int STATE1 = 11111, STATE2 = 22222, STATE3 = 33333,
			STATE4 = 44444, STATE5 = 55555, STATE6 = 66666, STATE7 = 77777,
			STATE8 = 88888, STATE9 = 99999, STATE10 = 10000;
	public static final int PAGENUM = 1101;
	public static final int NETSTATE = 1102;
	public static final int ANALYZE_FAILURE = 1103;
	public static boolean isDebug = false;
	public static boolean isOpen = false;
	/**
	 * Starts true, so the first startPlay can run directly; ComicUtil clears it when a task
	 * starts.
	 */
	public static boolean isOverTask = true;

	public static void out(final String text) {
		if (isOpen)
			Log.i("", "----android.zkyc.view ---" + text);
	}

	public static void outD(final Throwable e) {
		if (isDebug)
			Log.e("", "" + e);
	}

	/**
	 * get screen params
	 * @param activity
	 */
	public static void displaySize(final Activity activity) {
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREENWIDTH = dm.widthPixels;
		SCREENHEIGHT = dm.heightPixels;

		out("screen=" + SCREENWIDTH + ":" + SCREENHEIGHT);
	}

	/**
	 * Returns false when there is no ConnectivityManager or the active network is missing or not
	 * connected.
	 */
	public static Boolean getNetworkState(final Context context) {
		ConnectivityManager e = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Boolean result = false;

		if (e != null) {
			NetworkInfo info = e.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}


	// find the pic name
	public static String findImgName(int num) {
		// The number is padded to four digits and a 0 is appended: 7 gives k00070, 42 gives
		// k00420, 123 gives k01230, and 1234 gives k012340.
		String imgName = "";

		F.out(" ONE : num = " + num + " imgName = " + imgName);
		if (num < 10) {
			imgName = "k000" + num + "0";
		} else if (10 <= num && num < 100) {
			imgName = "k00" + num + "0";
		} else {
			imgName = "k0" + num + "0";
		}
		F.out(" ONE : num = " + num + " imgName = " + imgName);

		return imgName;
	}
	
	
}
