/*
 * Callbacks for changes to the reading settings: text size, brightness level and theme.
 */
package com.lansaNia.qbook.core;

/**
 * 阅读设置（设置面板）改变的通知
 */
public interface ReadEventListener {

	void onTextSizeChanged(int size);

	/** level：窗口亮度 0-1 */
	void onBrightnessChanged(float level);

	void onThemeChanged();
}
