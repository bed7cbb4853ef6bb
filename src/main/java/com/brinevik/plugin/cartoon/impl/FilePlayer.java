/*
 * Adapts MediaCartoonPlayer for local files by dropping any request headers and always reporting a
 * 100 percent buffer, whatever buffering updates arrive.
 */
package com.brinevik.plugin.cartoon.impl;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * 播放本地文件的播放器：文件全部可读，缓冲总是100%，不用请求头
 */
class FilePlayer extends MediaCartoonPlayer {

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		setDataSource(context, uri);
	}

	@Override
	public int getBufferPercentage() {
		return 100;
	}
}
