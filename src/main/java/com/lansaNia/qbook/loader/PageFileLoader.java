/*
 * Fetches a chapter's page file on a background thread and hands it to a listener on the main
 * thread, then downloads single missing images next to it. create replaces the static instance
 * that getInstance returns, so pause and resume reach whichever loader was made last; before any
 * create, that instance has a null path and is offline. A zip source is extracted into {cache
 * root}/{opusId}/{contentId}, and the page list inside it, or else the folder itself, becomes the
 * result. Image threads block in waitWhilePaused on the loader's own monitor until resume calls
 * notifyAll.
 */
package com.lansaNia.qbook.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brinevik.framwork.http.HttpClientUtil;
import com.lansaNia.qbook.storage.CacheDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 绘本章节文件的加载：在线时下载章节地址的文件，是zip时解到缓存目录，交出其中的页列表（.txt）文件；
 * 之后按页名补下载章节里缺的图片（列表快速滑动时暂停）
 */
public class PageFileLoader {

	private static PageFileLoader instance = new PageFileLoader(null, false, null);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String path;
	private final boolean online;
	private final ImageLoadListener listener;
	/**
	 * Guarded by this object's monitor: pause sets it, resume clears it, and waitWhilePaused reads
	 * it.
	 */
	private boolean paused = false;

	private PageFileLoader(String path, boolean online, ImageLoadListener listener) {
		this.path = path;
		this.online = online;
		this.listener = listener;
	}

	/**
	 * path：online 时为章节文件地址，否则为本地文件；文件好了（或失败，为null）交给 listener
	 */
	public static synchronized PageFileLoader create(String path, boolean online, ImageLoadListener listener) {
		instance = new PageFileLoader(path, online, listener);
		return instance;
	}

	public static synchronized PageFileLoader getInstance() {
		return instance;
	}

	public void load(final String opusId, final String contentId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = null;
				try {
					// The same folder is used for online and local sources, so a local zip is also
					// extracted into the cache.
					File dir = new File(new File(CacheDirs.getCacheRoot(), opusId), contentId);
					dir.mkdirs();
					File source;
					if (online) {
						source = new File(dir, fileName(path));
						// Any IOException from the download or the extraction leaves file null,
						// and the listener receives null.
						download(path, source);
					} else {
						source = new File(path);
					}
					// The extension check ignores case, so 'A.ZIP' is extracted too; any other
					// source is handed over as it is.
					file = source.getName().toLowerCase().endsWith(".zip") ? unzip(source, dir) : source;
				} catch (IOException e) {
					file = null;
				}
				final File result = file;
				// The listener is always called on the main looper, on failure as well as on
				// success.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onImageLoaded(result);
						}
					}
				});
			}
		}, "qbook-page-file").start();
	}

	/**
	 * 下载章节里的一张图到 target（文件名同服务器上章节目录里的名字），好了后让 parent 重画
	 */
	public void loadImage(final View parent, final String target) {
		// Offline loaders and the initial instance never fetch images.
		if (path == null || !online) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The wait comes before the request, so pausing delays downloads that have not
				// started; ones already running finish.
				waitWhilePaused();
				File file = new File(target);
				String base = path.substring(0, path.lastIndexOf('/') + 1);
				try {
					download(base + file.getName(), file);
				} catch (IOException e) {
					// A failed download is silent, and the view is not redrawn.
					return;
				}
				if (parent != null) {
					// postInvalidate can be called from this worker thread.
					parent.postInvalidate();
				}
			}
		}, "qbook-page-image").start();
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		notifyAll();
	}

	private synchronized void waitWhilePaused() {
		while (paused) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, and the download then goes ahead even while
				// paused.
				return;
			}
		}
	}

	private static String fileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query >= 0 ? name.substring(0, query) : name;
	}

	private static void download(String url, File target) throws IOException {
		// The whole body is held in memory before it is written, and a null body is treated as a
		// failure.
		byte[] body = new HttpClientUtil(false).doGetRaw(url);
		if (body == null) {
			throw new IOException("no response from " + url);
		}
		target.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(target);
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	/** 解到 dir，交出页列表文件（第一个 .txt），没有时交出 dir */
	private static File unzip(File zip, File dir) throws IOException {
		File pages = null;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				// Entries whose canonical path falls outside dir, such as '../x', are skipped and
				// not written.
				if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					// read returns -1 at the end of the current entry, which ends this loop before
					// the next getNextEntry.
					while ((n = in.read(buffer)) > 0) {
						os.write(buffer, 0, n);
					}
				} finally {
					os.close();
				}
				// Only the first .txt in archive order is kept as the page list.
				if (pages == null && out.getName().toLowerCase().endsWith(".txt")) {
					pages = out;
				}
			}
		} finally {
			in.close();
		}
		// 没有页列表时各图按文件名排成各页（PageLoader 读目录）
		return pages != null ? pages : dir;
	}
}
