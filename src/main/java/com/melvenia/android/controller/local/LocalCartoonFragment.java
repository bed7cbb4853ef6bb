/*
 * Local-page fragment for the ANIMATION channel. It only supplies that channel id;
 * LocalOpusFragment does the loading and listing of downloaded works.
 */
package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.common.ChannelType;

/**
 * 本地页的动画：已下载的动画作品
 */
@SuppressLint("ValidFragment")
public class LocalCartoonFragment extends LocalOpusFragment {

	public LocalCartoonFragment(boolean defaultShow, Context context, Handler handler) {
		super(defaultShow, context, handler);
	}

	@Override
	protected int getChannelId() {
		return ChannelType.ANIMATION.toInt();
	}
}
