/*
 * Singleton that starts comic reading on the two views. startPlay stores the views, cancels any
 * pending poll, and runs a ReadFileData on DownThreadPool at once when ComicConfig.isEmptyTask and
 * F.isOverTask are both true; otherwise it polls every 100 ms until F.isOverTask turns true. It
 * also holds the page limit, proxy and poster settings that callers set and read back. Recycler
 * clears the views, timer and instance, so the next getInstance call builds a new object; lock
 * guards the timer fields and instance creation.
 */
package com.android.zkyc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.android.zkyc.Interface.IAdViewCallBack;
import com.android.zkyc.Interface.ILoadProgressCallBack;
import com.android.zkyc.bean.Poster;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.download.DownThreadPool;
import com.android.zkyc.download.ReadFileData;
import com.android.zkyc.download.posterDownloadThead;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @description 开始播放 漫画
 */
public class ComicUtil {
	/**
	 * Created eagerly, cleared by Recycler, and rebuilt lazily by getInstance.
	 */
	private static ComicUtil instance = new ComicUtil();
	private static final Object lock = new Object();

	public Context mContext;
	public boolean posterIsShow = false;
	private Poster poster = null;

	private RollPaperView rollPaperView;
	private CartoonView cartoonView;
	/**
	 * Counts polls that found F.isOverTask false; it is reset after 10.
	 */
	private int waitTicks = 0;
	public ReadFileData mRunData;
	private TimerTask pollTask;
	private Timer pollTimer;
	public int mPosterBannerHeight = 0;
	private Proxy proxy;

	private ComicUtil() {
	}

	public void Recycler() {
		rollPaperView = null;
		cartoonView = null;
		mRunData = null;
		synchronized (lock) {
			if (pollTask != null)
				pollTask.cancel();
			if (pollTimer != null)
				pollTimer.cancel();
			pollTask = null;
			pollTimer = null;
		}
		proxy = null;
		// Callers that still hold the old reference keep a detached object, and the next
		// getInstance call creates a new one.
		instance = null;
	}

	public static ComicUtil getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new ComicUtil();
			}
		}
		return instance;
	}

	/**
	 * 
	 * 外部 接口 开始播放漫画
	 * 
	 * @param picPath
	 *            漫画 下载 图片地址
	 * @param coverPath
	 *            漫画 封面 地址
	 * @param comicStateListener
	 *            监听
	 * @param rollPaperView
	 * @param cartoonView
	 * @param page
	 *            开始阅读 页码
	 */
	public void startPlay(final String picPath, final String coverPath,
			final ComicStateListener comicStateListener, final IAdViewCallBack back,
			final ILoadProgressCallBack progressBack, final RollPaperView rollPaperView, 
			final CartoonView cartoonView, final int page) {

		this.cartoonView = cartoonView;
		this.rollPaperView = rollPaperView;
		
		// Both views must be non-null, and the same ad callback is given to each.
		this.cartoonView.setOnIAdViewCallBack(back);
		this.rollPaperView.setOnIAdViewCallBack(back);

		// Stops earlier polling so that at most one delayed start is pending.
		synchronized (lock) {
			if (pollTask != null) {
				pollTask.cancel();
				pollTask = null;
			}
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer = null;
			}
		}

		// Each new play starts with no page limit.
		onCancleLimitPage();

		// getPoster is non-null only for a poster that is not VIP, so the poster download runs
		// only in that case.
		if (ComicUtil.getInstance().getPoster() != null) { 
			DownThreadPool.execute(new posterDownloadThead(mContext));
		}

		// Both flags are cleared as the task starts, which marks a read task as running.
		if (ComicConfig.isEmptyTask && F.isOverTask) {

			F.out("漫画  --------1");

			ComicConfig.isEmptyTask = false;
			F.isOverTask = false;

			mRunData = new ReadFileData(picPath, coverPath,
					comicStateListener, rollPaperView, cartoonView,
					progressBack, page);
			DownThreadPool.execute(new Thread(mRunData));

		} else {
			F.out("漫画  --------2");

			ComicConfig.isEmptyTask = true;

			// polls until the previous task has finished; after 10 misses it is treated as finished
			pollTask = new TimerTask() {
				@Override
				public void run() {

					F.out("漫画  --------3  F.isOverTask = "
							+ F.isOverTask);
					if (F.isOverTask) {
						ComicConfig.isEmptyTask = false;
						F.isOverTask = false;

						mRunData = new ReadFileData(picPath, coverPath,
								comicStateListener, rollPaperView, cartoonView,
								progressBack, page);
						DownThreadPool.execute(new Thread(mRunData));
						cancel();
						synchronized (lock) {
							// Only the current poll clears the shared fields, so a newer poll set
							// up by a later startPlay is left alone.
							if (pollTask == this) {
								pollTask = null;
								if (pollTimer != null) {
									pollTimer.cancel();
									pollTimer = null;
								}
							}
						}
					} else {
						waitTicks++;
					}

					// The first tick runs at 500 ms and the tenth miss comes at 1400 ms; forcing
					// F.isOverTask to true makes the tick at about 1500 ms start the task.
					if (waitTicks == 10) {
						F.isOverTask = true;
						waitTicks = 0;
					}

				}
			};

			pollTimer = new Timer();
			// First run after 500 ms, then every 100 ms.
			pollTimer.schedule(pollTask, 500, 100);
		}

	}

	/**
	 * 显示水印
	 */
	public void  setWatermark (boolean showWatermark) {
		ComicConfig.isWaterMark = showWatermark;
	}
	
	/**
	 * The flag is set even without run data; the views receive the limits only once mRunData
	 * exists.
	 */
	public void setLimitPage(int start, int end) {
		ComicConfig.isLimit = true;
		if (mRunData != null) {
			cartoonView.setLimitPage(start, end, mRunData.mPagecount);
			rollPaperView.setLimitPage(start, end, mRunData.mPagecount);
		}
	}

	/**
	 * 取消 区域 限定
	 */
	public void onCancleLimitPage() {
		ComicConfig.isLimit = false;
	}
	
	/**
	 * Decodes at quarter size, and returns null while another preview decode is running.
	 */
	public Bitmap getPreviewMap(final int pageNum) {
		F.out("bitmap to previewmap");
		return BitmapTool.getBitmap(F.findImgName(pageNum), true);
	}

	/**
	 * Needs startPlay to have set the views; the call goes to whichever one is visible.
	 */
	public void setJumpPage(int page) {
		if(cartoonView.getVisibility() == View.VISIBLE)
			cartoonView.jumpPagePlay(page);
		else
			rollPaperView.jumpPagePlay(page);
	}
	
	public void setProxyParams(String host, int port){
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)); 
	}
	
	public Proxy getProxyParams(){
		return proxy;
	}
	
	public Poster getPoster() {
		// Returns the poster only when one is set and it is not VIP; otherwise it returns null.
		return ((poster == null) || !poster.isVip()) && poster != null ? poster : null;
	}

	public void setPoster(final Poster poster) {

		if (poster == null) {
			if (mRunData != null) {
				// Clearing the poster drops one page, so a count of 21 becomes 20 and both views
				// are initialised with 19.
				mRunData.mPagecount = mRunData.mPagecount - 1;
				rollPaperView.init(mRunData.mPagecount - 1);
				cartoonView.initCartoonView(mRunData.mPagecount - 1);
			}
		}
		this.poster = poster;
	}
	
	/**
	 * Clears the poster without changing the page count.
	 */
	public void setPoster() {
		poster = null;
	}
}
