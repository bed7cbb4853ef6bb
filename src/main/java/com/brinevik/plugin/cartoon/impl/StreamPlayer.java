/*
 * Plays a network stream: the URI and request headers go straight to the inherited mediaPlayer, so
 * buffering progress comes from that player.
 */
package com.brinevik.plugin.cartoon.impl;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * 播放网络流的播放器：请求带上给定的请求头，缓冲进度来自MediaPlayer
 */
class StreamPlayer extends MediaCartoonPlayer {

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		mediaPlayer.setDataSource(context, uri, headers);
	}
}
