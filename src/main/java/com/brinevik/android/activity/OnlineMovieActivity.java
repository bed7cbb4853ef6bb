/*
 * Lists the first twenty items of the cartoon channel for a user who wants to download cartoons.
 */
package com.brinevik.android.activity;

import com.brinevik.android.R;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.ApiResponse;

/**
 * 在线漫画（无下载时“我要下载漫画”打开）：漫画频道首页的作品，点击进入详情后可下载。
 */
public class OnlineMovieActivity extends AbsOpusListScreen {

	@Override
	protected String getScreenTitle() {
		// requestPage passes channelId to ContentApi, so this assignment must happen before any
		// page is requested.
		channelId = String.valueOf(AppConfig.cartoonChannelId);
		return getString(R.string.txt_want_download_cartoon);
	}

	@Override
	protected ApiResponse requestPage() {
		return new ContentApi(this, channelId).getChannelData(AppConfig.cartoonChannelId, 1, 20);
	}
}
