/*
 * Callback receiving the view whose horizontal scrolling has stopped.
 */
package com.melvenia.app.iface;

import android.view.View;

/**
 * 横向滚动停止时的回调
 */
public interface IScrollFinished {
	void scrollFinished(View view);
}
