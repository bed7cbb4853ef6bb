/*
 * Writes the chosen pixel size into the view's layout params and then requests a new layout.
 */
package com.brinevik.plugin.cartoon;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视频视图的大小：全屏时铺满屏幕，否则按视频宽高比放进屏幕
 */
public class VideoSizeHelper {

	private VideoSizeHelper() {
	}

	public static void applyLayout(Context context, int videoWidth, int videoHeight, boolean fullScreen, View view) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		int width;
		int height;
		if (fullScreen) {
			width = screenWidth;
			height = screenHeight;
		} else if ((long) videoWidth * screenHeight > (long) screenWidth * videoHeight) {
			// 视频比屏幕宽：宽铺满，高按比例
			width = screenWidth;
			// Cross-multiplying in long compares aspect ratios without division or int overflow.
			// For example, a 1920x1080 video on a 1080x1920 screen gives 1920*1920 > 1080*1080, so
			// width is 1080 and height is 1080*1080/1920 = 607.
			height = (int) ((long) screenWidth * videoHeight / videoWidth);
		} else {
			height = screenHeight;
			// A 1080x2400 video on the same screen gives 1080*1920, which is not greater than
			// 1080*2400, so height is 1920 and width is 1920*1080/2400 = 864.
			width = (int) ((long) screenHeight * videoWidth / videoHeight);
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
		view.requestLayout();
	}
}
