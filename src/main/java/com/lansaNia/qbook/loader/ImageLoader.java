/*
 * Loads images from a URL or a local path on a two-thread pool and hands results back on the main
 * thread. A worker fetches the file and decodes it when the target is an ImageView. show then
 * applies the result only if the view's tag still matches, hides the waiting view and informs the
 * single listener.
 */
package com.lansaNia.qbook.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.melvenia.app.CmdmApplication;
import com.lansaNia.qbook.view.MyGifView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Q版书的图片加载：把图片下载到缓存目录（qbook_images，按地址的散列值命名，已有时不再下载），
 * 再在主线程上显示；加载期间显示进度条或占位图，结束后隐藏。GIF 交给 MyGifView 按本地路径显示。
 * 每次加载完成都通知 ImageLoadListener（失败时文件为null）。
 */
public class ImageLoader {

	/**
	 * At most two fetches and decodes run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private ImageLoadListener loadListener;

	ImageLoader() {
	}

	public void setLoadListener(ImageLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/** 大图：加载期间显示进度条 */
	public void displayImage(final ImageView imageView, String url, final View progress) {
		load(url, imageView, null, progress);
	}

	/** 大图（GIF）：加载期间显示进度条 */
	public void displayGif(final MyGifView gifView, String url, final View progress) {
		load(url, null, gifView, progress);
	}

	/** 嵌在文字旁的小图：加载期间显示占位图 */
	public void loadImage(ImageView imageView, String url, View placeholder) {
		load(url, imageView, null, placeholder);
	}

	/** 嵌在文字旁的小图（GIF）：加载期间显示占位图 */
	public void loadGif(MyGifView gifView, String url, View placeholder) {
		load(url, null, gifView, placeholder);
	}

	/** 退出阅读器：停止未完成的加载 */
	public static void release() {
		ImageLoader loader = ImageLoaderFactory.getInstance();
		// shutdownNow interrupts running tasks and drops queued ones. Results already posted still
		// reach show, which then finds no listener.
		loader.executor.shutdownNow();
		loader.loadListener = null;
		ImageLoaderFactory.clear();
	}

	private void load(final String url, final ImageView imageView, final MyGifView gifView, final View waiting) {
		if (waiting != null) {
			waiting.setVisibility(View.VISIBLE);
		}
		// The cache directory comes from the target view's context, or from the application
		// context when no view is given.
		View target = imageView != null ? imageView : gifView;
		final File dir = new File((target != null ? target.getContext() : CmdmApplication.getAppcationContext())
				.getCacheDir(), "qbook_images");
		executor.execute(new Runnable() {
			@Override
			public void run() {
				File fetched = null;
				Bitmap decoded = null;
				try {
					fetched = fetch(url, dir);
					// Only the ImageView path decodes a bitmap on the worker; a GIF is handed over
					// as a file path. A runtime failure is reported as no file.
					decoded = fetched != null && imageView != null ? BitmapFactory.decodeFile(fetched.getAbsolutePath())
							: null;
				} catch (RuntimeException e) {
					fetched = null;
				}
				final File file = fetched;
				final Bitmap bitmap = decoded;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						show(url, file, bitmap, imageView, gifView, waiting);
					}
				});
			}
		});
	}

	private void show(String url, File file, Bitmap bitmap, ImageView imageView, MyGifView gifView, View waiting) {
		boolean loaded = false;
		// 视图已被复用给别的地址时不再显示这张
		if (imageView != null && bitmap != null && (imageView.getTag() == null || url.equals(imageView.getTag()))) {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
			loaded = true;
		} else if (gifView != null && file != null && (gifView.getTag() == null || url.equals(gifView.getTag()))) {
			gifView.loadGif(file.getAbsolutePath());
			gifView.setVisibility(View.VISIBLE);
			loaded = true;
		}
		View target = imageView != null ? imageView : gifView;
		// The waiting view is hidden when something was shown, or when the view carries no newer
		// URL tag. A stale result for a view retagged to another URL leaves the waiting view
		// visible for that newer load.
		if (waiting != null && (loaded || target == null || target.getTag() == null || url.equals(target.getTag()))) {
			waiting.setVisibility(View.GONE);
		}
		if (loadListener != null) {
			// For an ImageView, a failed decode reports null even when the file exists. For a GIF
			// the file itself is reported, which may be null.
			loadListener.onImageLoaded(imageView != null && bitmap == null ? null : file);
		}
	}

	/** 本地的图片文件，或缓存的图片文件（没有时先下载）；失败时为null */
	private static File fetch(String url, File dir) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// 章节包里已解出的图片（本地路径）直接用
		if (new File(url).isFile()) {
			return new File(url);
		}
		// The cache name is the URL's hashCode in hex, so a hash of 255 gives "ff". A non-empty
		// file under that name counts as a hit.
		File file = new File(dir, Integer.toHexString(url.hashCode()));
		if (file.isFile() && file.length() > 0) {
			return file;
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		HttpURLConnection connection = null;
		// The body goes to a .part file that is renamed only once fully read, so a broken download
		// never sits under the cache name. On an exception the partial file is deleted.
		File part = new File(dir, file.getName() + ".part");
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(file) ? file : null;
		} catch (Exception e) {
			part.delete();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
