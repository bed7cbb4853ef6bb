/*
 * Connects the settings panel to the reader: each change is stored through ReaderSettings or
 * ThemeManager, and then the event listener is told. The constructor registers the event listener
 * as the owner of the settings. Preload pause and resume go to the most recently created
 * PageFileLoader.
 */
package com.lansaNia.qbook.reader;

import android.content.Context;

import com.brinevik.framwork.util.ThemeManager;
import com.lansaNia.qbook.core.ReadEventListener;
import com.lansaNia.qbook.core.ReadProgressListener;
import com.lansaNia.qbook.loader.PageFileLoader;

/**
 * 阅读界面的控制：设置面板改字号、亮度、主题时存下并通知阅读界面；菜单显示时暂停图片预加载
 */
public class ReadController {

	private final ReadEventListener eventListener;
	private final ReadProgressListener progressListener;
	private int currentPage = 0;

	public ReadController(Context context, ReadEventListener eventListener, ReadProgressListener progressListener) {
		this.eventListener = eventListener;
		this.progressListener = progressListener;
		ReaderSettings.setOwner(eventListener);
	}

	public void pausePreload() {
		PageFileLoader.getInstance().pause();
	}

	public void resumePreload() {
		PageFileLoader.getInstance().resume();
	}

	/** 打开章节后要定位的页（内容列表的位置） */
	public int getCurrentPage() {
		return currentPage;
	}

	public void changeTextSize(int delta) {
		// The listener receives the clamped size: at 30, a change of +2 still gives 30.
		eventListener.onTextSizeChanged(ReaderSettings.setTextSize(ReaderSettings.getTextSize() + delta));
	}

	public void changeBrightness(float level) {
		ReaderSettings.setBrightness(level);
		eventListener.onBrightnessChanged(level);
	}

	public void changeTheme(int theme) {
		// The theme is stored before the listener is told, so the listener reads the new theme.
		ThemeManager.setTheme(theme);
		eventListener.onThemeChanged();
	}
}
