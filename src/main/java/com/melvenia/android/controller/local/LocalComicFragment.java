/*
 * Local-page fragment for the CARTOON channel. Its one job is returning that channel id to
 * LocalOpusFragment, which loads and displays the downloaded works.
 */
package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.common.ChannelType;

/**
 * 本地页的漫画：已下载的漫画作品
 */
@SuppressLint("ValidFragment")
public class LocalComicFragment extends LocalOpusFragment {

	public LocalComicFragment(boolean defaultShow, Context context, Handler handler) {
		super(defaultShow, context, handler);
	}

	@Override
	protected int getChannelId() {
		return ChannelType.CARTOON.toInt();
	}
}
