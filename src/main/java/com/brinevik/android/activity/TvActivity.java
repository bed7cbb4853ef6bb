/*
 * Fills the shared opus list screen with the first page of the animation channel's works.
 */
package com.brinevik.android.activity;

import com.brinevik.android.R;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.ApiResponse;

/**
 * 在线动画（无下载时“我要下载动画”打开）：动画频道首页的作品，点击进入详情后可下载。
 */
public class TvActivity extends AbsOpusListScreen {

	@Override
	protected String getScreenTitle() {
		// Sets channelId while supplying the title, so requestPage relies on getScreenTitle having
		// run first.
		channelId = String.valueOf(AppConfig.animationChannelId);
		return getString(R.string.txt_want_download_animation);
	}

	@Override
	protected ApiResponse requestPage() {
		// Always asks for page 1 with 20 items.
		return new ContentApi(this, channelId).getChannelData(AppConfig.animationChannelId, 1, 20);
	}
}
