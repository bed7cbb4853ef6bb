/*
 * Local-page fragment for the THEME channel. It only returns that channel id; LocalOpusFragment
 * does the loading and the list.
 */
package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.common.ChannelType;

/**
 * 本地页的主题：已下载的主题作品
 */
@SuppressLint("ValidFragment")
public class LocalThemeFragment extends LocalOpusFragment {

	public LocalThemeFragment(boolean defaultShow, Context context, Handler handler) {
		super(defaultShow, context, handler);
	}

	@Override
	protected int getChannelId() {
		return ChannelType.THEME.toInt();
	}
}
