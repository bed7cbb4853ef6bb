/*
 * Local-page fragment for the STORY channel. It only returns that channel id; LocalOpusFragment
 * does the loading and the list.
 */
package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.common.ChannelType;

/**
 * 本地页的故事：已下载的故事作品
 */
@SuppressLint("ValidFragment")
public class LocalStoryFragment extends LocalOpusFragment {

	public LocalStoryFragment(boolean defaultShow, Context context, Handler handler) {
		super(defaultShow, context, handler);
	}

	@Override
	protected int getChannelId() {
		return ChannelType.STORY.toInt();
	}
}
