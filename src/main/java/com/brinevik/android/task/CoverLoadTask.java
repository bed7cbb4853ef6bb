/*
 * load() runs doInBackground on the shared thread pool, so covers load in parallel instead of
 * queuing on AsyncTask's serial executor. Addresses are tried in order, each first through
 * ImageCleaner. The first image found is cached and handed to the callback on the main thread.
 */
package com.brinevik.android.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.brinevik.android.callback.DetailCallback;
import com.brinevik.data.ImageCleaner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载封面图片（第一个能取到的地址），完成后回调 DetailCallback.onImageLoaded(position, 图片)，
 * 取不到时图片为 null。
 */
public class CoverLoadTask extends AsyncTask<String, Integer, Drawable> {

	private final Context context;
	private final int position;
	private final DetailCallback callback;

	public CoverLoadTask(Context context, int position, DetailCallback callback) {
		this.context = context;
		this.position = position;
		this.callback = callback;
	}

	/** 开始加载 */
	public void load(String... urls) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
	}

	@Override
	protected Drawable doInBackground(String... urls) {
		if (urls == null) {
			return null;
		}
		for (String url : urls) {
			// Null or empty addresses are skipped, not counted as failures.
			if (url == null || url.length() == 0) {
				continue;
			}
			Drawable cached = ImageCleaner.get(url);
			if (cached != null) {
				return cached;
			}
			try {
				Bitmap bitmap = downloadBitmap(url);
				// A null bitmap, meaning the data could not be decoded, also falls through to the
				// next address.
				if (bitmap != null) {
					Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
					// Caching under the address lets later loads of the same URL skip the network.
					ImageCleaner.put(url, drawable);
					return drawable;
				}
			} catch (Exception e) {
				// try the next address
			}
		}
		return null;
	}

	/**
	 * 下载一张图（连接、读取各15秒超时）；不是图片时为 null
	 */
	public static Bitmap downloadBitmap(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			// The stream is closed before the connection is disconnected, each in its own finally
			// block, even when decoding fails.
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap;
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Drawable drawable) {
		if (callback != null) {
			callback.onImageLoaded(position, drawable);
		}
	}
}
