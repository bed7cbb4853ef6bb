package com.brinevik.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.brinevik.model.dto.CartoonItem;
import com.brinevik.util.StringUtils;

/**
 * 播放页：显示要续看的内容（静态 cartoon，可为 null）与上次看到的位置（extra "progress"）。
 */
public class PlayPageActivity extends Activity {

	/** 要播放的条目；启动者先置为 null 表示只按进度续看 */
	public static CartoonItem cartoon = null;

	TextView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressView = new TextView(this);
		progressView.setTextSize(18);
		String progress = StringUtils.nullToDefault(getIntent().getStringExtra("progress"), "");
		String name = cartoon == null ? "" : cartoon.getName();
		progressView.setText(name.length() > 0 ? name + "  " + progress : progress);
		setContentView(progressView);
	}
}
