/*
 * Shows an item's name and its progress text in a single text view. When the static cartoon is
 * null, it first shows the progress alone, then searches page 1 of the recent list on a worker
 * thread and posts any match back to the main thread.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.brinevik.model.dto.CartoonItem;
import com.brinevik.model.dto.PageResult;
import com.brinevik.service.impl.PagingDataLoader;
import com.brinevik.util.StringUtils;

/**
 * 播放页：显示要续看的内容（静态 cartoon）与它的进度（extra "progress"，即条目的 appearTime）。
 * 启动者把 cartoon 置为 null 时，按进度在用户的最近浏览里找到那一条再显示。
 */
public class PlayPageActivity extends Activity {

	/** 要播放的条目；启动者先置为 null 表示按进度从最近浏览中取 */
	public static CartoonItem cartoon = null;

	TextView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressView = new TextView(this);
		progressView.setTextSize(18);
		final String progress = StringUtils.nullToDefault(getIntent().getStringExtra("progress"), "");
		show(cartoon, progress);
		setContentView(progressView);
		if (cartoon == null) {
			final Handler handler = new Handler(Looper.getMainLooper());
			new Thread("PlayPage") {
				@Override
				public void run() {
					final CartoonItem found = findRecent(progress);
					handler.post(new Runnable() {
						@Override
						public void run() {
							show(found, progress);
						}
					});
				}
			}.start();
		}
	}

	private void show(CartoonItem item, String progress) {
		// A null item or name shows only the progress; name "A" with progress "12" gives "A  12".
		String name = item == null || item.getName() == null ? "" : item.getName();
		progressView.setText(name.length() > 0 ? name + "  " + progress : progress);
	}

	/** 最近浏览中进度为 progress 的条目，没有时为 null */
	private CartoonItem findRecent(String progress) {
		// Only the first page is searched, so for an item further back the text stays progress
		// only.
		PageResult page = new PagingDataLoader(this).loadPage(1);
		if (page != null && page.getItems() != null) {
			for (Object item : page.getItems()) {
				// An item matches only when its appearTime equals the progress extra exactly.
				if (item instanceof CartoonItem && progress.equals(((CartoonItem) item).getAppearTime())) {
					return (CartoonItem) item;
				}
			}
		}
		return null;
	}
}
