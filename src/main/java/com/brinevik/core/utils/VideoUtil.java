/*
 * Sizes a view for video playback. It compares the aspect ratio of the screen's long and short
 * sides with the video's ratio, fits the video inside the screen or inside a 60% region, then
 * writes the size into the view's layout params and requests a new layout.
 */
package com.brinevik.core.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class VideoUtil {
	public static void setVideoFullScreen(Context context, int videoWidth,
			int videoHeight, boolean fullScreen, View view) {

		int w1 = ScreenUtils.getScreenWidth(context);
		int h1 = ScreenUtils.getScreenHeight(context);
		// Using the long and short sides treats the screen as landscape whatever its orientation.
		int w = Math.max(w1, h1);
		int h = Math.min(w1, h1);
		float r1 = h > 0 ? (float) w / (float) h : 1.0f;
		float r2 = videoHeight > 0 ? (float) videoWidth / (float) videoHeight
				: 0.0f;
		if (videoWidth > 0 && videoHeight > 0) {
			if (fullScreen) {
				// The video fills the limiting side. For a 1920x1080 screen (ratio 1.78) and a
				// 2000x800 video (ratio 2.5), h becomes 1920 / 2.5 = 768.
				if (r2 > r1) {
					h = (int) (w / r2);
				} else {
					w = (int) (h * r2);
				}
			} else {
				if (r2 > r1) {
					// The size is first cut to 60% of the screen side, but never below the video's
					// own width.
					w = (int) (w * 0.6f);
					w = Math.max(videoWidth, w);
					h = (int) (w / r2);
				} else {
					h = (int) (h * 0.6f);
					h = Math.max(videoHeight, h);
					w = (int) (h * r2);
				}
			}
		}

		// With no valid video size, the view receives the full screen long side and short side.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
		Log.d("VideoView", "setFullScreen, w=" + w + ", h=" + h + ", r1="
				+ r2 + ", r2=" + r1);

		view.requestLayout();
		view.invalidate();
	}
}
