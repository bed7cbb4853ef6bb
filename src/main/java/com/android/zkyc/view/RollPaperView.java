/*
 * Shows a comic chapter as one long vertical strip of pages on a SurfaceView, drawn by a
 * background thread. Gesture callbacks change the scroll offsets, zoom scale and render mode, then
 * call refresh, which sets a small frame budget and starts the render thread if none is running.
 * That thread loops through drawFrame and drawPages while a fling, zoom animation, zoom reset or
 * pending frames remain. drawPages places each page rect at its laid-out y plus scrollY, makes the
 * page under focusY current, loads or stands in bitmaps near the view, and recycles distant ones.
 * Events for the host pass through the handler to the ComicStateListener and the IAdViewCallBack.
 */
package com.android.zkyc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Scroller;

import com.android.zkyc.Interface.IAdViewCallBack;
import com.android.zkyc.bean.ImgInfo;
import com.android.zkyc.bean.SourceContent;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.utils.BitmapTool;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;

/**
 * Runnable is the render loop body: refresh starts a Thread on this object, and
 * SurfaceHolder.Callback events decide when drawing may happen.
 */
public class RollPaperView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private Context context;
	/**
	 * Last positions read from the Scroller; each fling frame moves the strip by the difference
	 * from these, so fling() must seed them with the start position.
	 */
	int lastFlingY, lastFlingX;

	/** 广告接口回调 */
	private IAdViewCallBack adCallBack;

	/** 当前显示是第几页 */
	public int mcpn;
	/**
	 * These hold the same values as the literal axis arguments (1 and 2) passed to
	 * computeScrollDelta.
	 */
	final int horizontalAxis = 1;
	final int verticalAxis = 2;
	/**
	 * Mirrors mcpn whenever drawPages changes the current page; the tap handlers use it to detect
	 * the last page.
	 */
	int currentPage = 0;
	/**
	 * Signed vertical distance of the current one-finger drag; recycleBitmaps uses only its sign
	 * to choose which side of the window to free.
	 */
	private int dragY;
	/**
	 * scrollY is the strip's vertical offset, zero or negative: a page laid out at y is drawn at y
	 * + scrollY. scrollX is the horizontal pan used only while zoomed in.
	 */
	private float scrollX, scrollY;
	private float zoomStep;
	private float zoomScale = 1.0f;
	private ImgInfo[] pageInfos;// 漫画页面信息对象
	private Scroller scroller;
	private volatile boolean flinging, zooming, resettingZoom;
	/**
	 * 1 = plain drawing, 2 = animated double-tap zoom, 3 = pinch scale set by onScroll, 4 =
	 * animated return to scale 1 from below 1.
	 */
	private int renderMode = 1;
	/**
	 * Frames still owed after a refresh; volatile because gesture threads reset it while the
	 * render thread counts it down.
	 */
	private volatile int pendingFrames;

	/**
	 * Inclusive page indices of the readable range while ComicConfig.isLimit is set; drawing and
	 * scroll bounds stay inside them.
	 */
	private int limitStartPage;
	private int limitEndPage;

	private int viewWidth;
	private int viewHeight;

	private volatile boolean surfaceReady;
	/**
	 * True until the first two-finger move of a gesture records the baseline distance and pivot;
	 * onDown sets it again.
	 */
	private boolean pinchStart = true;
	/**
	 * Passed to BitmapTool.getLoadBitmap so the placeholder can reflect whether a download is
	 * expected.
	 */
	private boolean downloading = true;// 漫画下载
	private boolean recycleAbove;
	private float pinchDistance;
	float pivotY = 0;
	float pivotX = 0;
	private int pageCount;// 漫画总页数
	private int totalHeight;// 竖排长度
	/**
	 * Screen y that marks the current page: the page whose rect spans this line becomes mcpn.
	 */
	private int focusY;
	private SurfaceHolder holder;
	/**
	 * Null whenever no render loop is running; run() clears it on exit, and the init paths poll it
	 * to wait for the loop to finish.
	 */
	private volatile Thread renderThread;
	private ComicStateListener stateListener;// 回调接口
	/******
	 * 消息处理
	 **/
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the Looper of the thread that builds the view, so
			// messages sent from the render thread reach the listeners on that thread.
			switch (msg.what) {
			case F.STATE1: // 向父类请求参数
				stateListener.queryData(F.PAGENUM, msg.arg1);
				break;
			case F.STATE5: // 向父类请求参数
				stateListener.queryData(F.NETSTATE, msg.arg1);
				break;
			case F.STATE2: // 上一章
				// Stores 1 on the previous-chapter path and 2 on the next-chapter path before the
				// listener is told.
				F.isUpchapter = 1;
				stateListener.onUpChapter();
				break;
			case F.STATE3: // 下一章
				F.isUpchapter = 2;
				stateListener.onDownChapter();
				break;
			case F.STATE4: // 中心
				stateListener.onTouchCenter();
				break;
			case F.STATE10: // 隐藏海报
				if (adCallBack != null) {
					adCallBack.onPosterHide();
					// The shared poster flag changes only when an ad callback exists to act on it.
					ComicUtil.getInstance().posterIsShow = false;
				}
				break;
			case F.STATE9: // 显示海报
				if (adCallBack != null) {
					adCallBack.onAdShow(ComicUtil.getInstance().getPoster().getAdInfo());
					ComicUtil.getInstance().posterIsShow = true;
				}
				break;
			case F.STATE7: // 点击开通vip按钮
				if (adCallBack != null) {
					adCallBack.onOpenVip();
				}
				break;
			case F.STATE8:
				if (adCallBack != null) {
					adCallBack.onAdClick(ComicUtil.getInstance().getPoster().getAdInfo());
				}
				break;
			default:
				break;

			}
		};
	};

	/*******
	 * 构造方法
	 * 
	 * @param context
	 */
	public RollPaperView(Context context) {
		super(context);
		this.context = context;
		// Registering the holder callback lets surfaceCreated, surfaceChanged and surfaceDestroyed
		// drive layout and drawing.
		if (holder == null) {
			holder = getHolder();
			holder.addCallback(this);
		}
		// This Scroller supplies the decaying positions that updateScroll turns into fling
		// movement.
		scroller = new Scroller(context);
	}

	public void setRollViewPlayLinstener(ComicStateListener linstener) {
		this.stateListener = linstener;
	}

	public void initRollPaperView(final int index) {

		// The whole setup is posted, so it runs later on the handler's thread rather than inside
		// the caller.
		handler.post(new Runnable() {

			@Override
			public void run() {

				handler.obtainMessage(F.STATE1, index, 0)
						.sendToTarget();
				// Before the surface exists only the target page is recorded; surfaceCreated and
				// surfaceChanged lay out and scroll to it later.
				if (surfaceReady) {
					if (pageInfos != null) {
						// Waits for the running render loop to exit so pageInfos is not dropped
						// while a frame is drawing it.
						while (renderThread != null) {
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						mcpn = index;
						// Clearing the array makes layoutPages build new ImgInfo objects from the
						// current run data.
						pageInfos = null;
					}
					layoutPages(viewWidth, viewHeight);
					if (pageInfos != null && pageInfos.length > 0) {
						recycleAbove = false;
						flinging = false;
						zoomScale = 1;
						scrollX = 0;
						// Puts the page's top at the view top, then clamps so the strip's bottom
						// never rises above the view bottom: totalHeight 5000, viewHeight 1280,
						// page y 4500 gives -4500, clamped to -3720.
						scrollY = -pageInfos[mcpn].y;
						if (scrollY < -totalHeight + (float) viewHeight)
							scrollY = -totalHeight + viewHeight;
						refresh(114);
					}

				} else {
					mcpn = index;
				}
				// Hides any poster when a chapter is opened this way.
				handler.obtainMessage(F.STATE10).sendToTarget();
				if (ComicUtil.getInstance().mRunData != null) {
					pageCount = ComicUtil.getInstance().mRunData.mPagecount;
				}

			}
		});
	}

	/****
	 * 初始化默认打开的页面
	 * 
	 * @param Cpn
	 */
	public void init(int Cpn) {
		// Same steps as initRollPaperView, but run right away on the calling thread and without
		// the page query or poster hide.
		if (surfaceReady) {
			if (pageInfos != null) {
				while (renderThread != null) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mcpn = Cpn;
				pageInfos = null;
			}
			releasePages(0, Cpn);
			layoutPages(viewWidth, viewHeight);
			if (pageInfos != null && pageInfos.length > 0) {
				recycleAbove = false;
				flinging = false;
				zoomScale = 1;
				scrollX = 0;
				scrollY = -pageInfos[mcpn].y;
				if (scrollY < -totalHeight + (float) viewHeight)
					scrollY = -totalHeight + viewHeight;
				refresh(152);
			}

		} else {
			mcpn = Cpn;
		}
		if (ComicUtil.getInstance().mRunData != null) {
			pageCount = ComicUtil.getInstance().mRunData.mPagecount;
		}
	}

	/*** 定的翻页打开 */
	public void jumpPagePlay(int Cpn) {
		// Expects pageInfos to be laid out already and Cpn to be a valid index into it.
		mcpn = Cpn;
		F.out("---当前页---jumpPagePlay()=" + this.mcpn);
		recycleAbove = false;
		flinging = false;
		zoomScale = 1;
		scrollX = 0;
		scrollY = -pageInfos[mcpn].y;
		if (scrollY < -totalHeight + (float) viewHeight)
			scrollY = -totalHeight + viewHeight;
		refresh(172);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A size change resets zoom and pan, because page heights scale with the width and the old
		// pan no longer fits.
		surfaceReady = true;
		F.out("surfaceChanged");
		this.viewWidth = width;
		this.viewHeight = height;
		zoomScale = 1;
		scrollX = 0;
		layoutPages(width, height);

		// If the data shrank below the remembered page, reading restarts at page 0.
		if (pageInfos != null && mcpn >= pageInfos.length) {
			mcpn = 0;
		}
		if (pageInfos != null && pageInfos.length > 0) {
			scrollY = -pageInfos[mcpn].y;
			if (scrollY < -totalHeight + (float) viewHeight)
				scrollY = -totalHeight + viewHeight;
		}
		refresh(202);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// No refresh here; the first frame comes from surfaceChanged, which Android calls after
		// surfaceCreated.
		F.out("surfaceCreated: ");
		surfaceReady = true;
		viewWidth = getWidth();
		viewHeight = getHeight();
		layoutPages(viewWidth, viewHeight);
		if (pageInfos != null && pageInfos.length != 0) {
			try {
				scrollY = -pageInfos[mcpn].y;
			} catch (Exception e) {
				e.printStackTrace();
				// When mcpn equals the array length, the last page is used instead.
				if (pageInfos.length == mcpn) {
					mcpn -= 1;
					scrollY = -pageInfos[mcpn].y;
				}
			}

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag first stops the loop from locking the canvas; the release holds the
		// same monitor as drawFrame and drawPages, so bitmaps are not recycled mid-frame.
		surfaceReady = false;
		synchronized (this) {
			releasePages(0, pageCount);
		}
		endFling(235);
	}

	/**
	 * 测量每一的每一页的高度和每页间隔
	 * 
	 * @param width
	 * @param height
	 */
	private void layoutPages(int width, int height) {
		F.out(" cjh ---------------------开始---------------------------------------------------------------------------------------------------------------------");
		// 页高，页间隔，页起始坐标Y
		int pageHeight = 0, mHeightPerPage = 0, pY = 0;
		if (width != 0) {
			// Gap between pages scales with width: 720 px gives 8 px, 1080 px gives 12 px.
			mHeightPerPage = width * 8 / 720;
		}
		if (height != 0) {
			// Current-page line at 350/1280 of the height, e.g. 525 px for a 1920 px view.
			focusY = height * 350 / 1280;
		}
		int listSize = 0;
		SourceContent[] sourceArray = new SourceContent[0];
		F.out(" cjh  width = " + width + " height = " + height + " mLineH + " + mHeightPerPage + " mPoint = "
				+ focusY + " listSize = " + listSize + " sourceArray.length = "
				+ sourceArray.length);
		if (ComicUtil.getInstance().mRunData != null) {
			listSize = ComicUtil.getInstance().mRunData.mPagecount;
			sourceArray = ComicUtil.getInstance().mRunData.sourceArray;
		}
		// Without run data or pages, the existing pageInfos and totalHeight stay as they were.
		if (listSize > 0) {

			// An existing array is reused and only its coordinates are updated, so bitmaps already
			// loaded survive a resize.
			if (pageInfos == null) {
				F.out("---当前页---initImgList()=" + this.mcpn);
				pageInfos = new ImgInfo[listSize];
			}

			// Each page keeps its aspect ratio at the view width and starts one gap below the
			// previous page: width 720 with a 1000x1500 source gives height 1080, so page 1 starts
			// at 1088.
			for (int i = 0; i < listSize; i++) {
				if (i == 0) {
					pageHeight = sourceArray[i].bheight * width / sourceArray[i].bwidth;
					pY = 0;
				} else {
					int nextHeight = sourceArray[i].bheight * width / sourceArray[i].bwidth;
					pY += pageHeight + mHeightPerPage;
					pageHeight = nextHeight;
				}
				if (pageInfos[i] == null) {
					pageInfos[i] = new ImgInfo(0, pY, pageHeight, width, null, null, i,
							sourceArray[i].fileName);
					pageInfos[i].mRect.set(0, pY, width, pY + pageHeight);
				} else {
					pageInfos[i].x = 0;
					pageInfos[i].y = pY;
					pageInfos[i].mapH = pageHeight;
					pageInfos[i].width = width;
				}
			}

			// Strip length is the last page's bottom; no gap follows the last page.
			totalHeight = (pY + pageHeight);
			F.out("漫画总长度" + totalHeight + "  object=" + pageInfos + "    mImgArray length="
					+ pageInfos.length);
		}
		F.out(" cjh  width = " + width + " height = " + height + " mLineH + " + mHeightPerPage + " mPoint = "
				+ focusY + " listSize = " + listSize + " sourceArray.length = "
				+ sourceArray.length);
		F.out(" cjh ---------------------结束---------------------------------------------------------------------------------------------------------------------");
	}

	/*** refresh paper */
	public void refresh(int flag) {
		F.out("refresh: " + flag);
		// Three frames are owed even when no animation flag is set, so one change is drawn
		// reliably.
		pendingFrames = 3;
		F.out(" cjh  isCreated = " + surfaceReady);
		// If a loop is already running, resetting the budget is enough; that loop keeps drawing.
		if (renderThread == null) {
			renderThread = new Thread(this);
			renderThread.start();
		}
	}

	@Override
	public void run() {
		F.out(" cjh  run() ");
		// pendingFrames drops only on passes where the surface is ready.
		while ((flinging || zooming || resettingZoom || pendingFrames > 0)) {
			if (surfaceReady) {
				if (pageInfos == null)
					break;
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(Color.BLACK);
					// Enables smoothing because page bitmaps are scaled into their rects.
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					try {
						drawFrame(canvas);
					} catch (Exception e) {
						renderThread = null;
						e.printStackTrace();
						return;
					} finally {
						holder.unlockCanvasAndPost(canvas);
					}

				}
				pendingFrames--;
			}
		}
		// Clearing the reference lets refresh start a new thread and releases the waits in the
		// init methods.
		renderThread = null;

	}

	private synchronized void drawFrame(Canvas canvas) {
		F.out(" cjh toDraw");
		switch (renderMode) {
		case 1:
			canvas.save();
			drawPages(canvas);
			canvas.restore();
			break;
		case 2:
			canvas.save();
			// Mode 2 changes the scale by zoomStep each frame, about six frames in all, stopping
			// at ComicConfig.ZOOM when zooming in or at 1 when zooming out.
			zoomScale += zoomStep;
			if (zoomScale > ComicConfig.ZOOM) {
				zoomScale = ComicConfig.ZOOM;
				zooming = false;
			}

			if (zoomScale <= 1) {
				zoomScale = 1;
				renderMode = 1;
				zooming = false;
			}
			canvas.scale(zoomScale, zoomScale, pivotX, pivotY);
			drawPages(canvas);
			canvas.restore();
			break;
		case 3:
			canvas.save();
			// Mode 3 only applies the scale that onScroll has already set from the pinch.
			canvas.scale(zoomScale, zoomScale, pivotX, pivotY);
			drawPages(canvas);
			canvas.restore();
			break;
		case 4:
			canvas.save();
			// Mode 4 raises the scale by zoomStep until it reaches 1, then returns to plain
			// drawing and drops the pan.
			if (zoomScale < 1) {
				zoomScale += zoomStep;
				if (zoomScale >= 1) {
					zoomScale = 1;
					renderMode = 1;
					scrollX = 0;
					resettingZoom = false;
				}
			}
			canvas.scale(zoomScale, zoomScale, pivotX, pivotY);
			drawPages(canvas);
			canvas.restore();
			break;
		}
	}

	/****
	 * 逻辑绘制
	 * 
	 * @param canvas
	 */
	private synchronized void drawPages(Canvas canvas) {
		F.out(" cjh drawBitmap");
		// Translation applied after the scale is multiplied by zoomScale, so dividing here moves
		// the content on screen by exactly scrollX.
		if (zoomScale > 1) {
			clampScrollX();
			canvas.translate(scrollX / zoomScale, 0);
		}
		if (flinging) {
			updateScroll();
		}

		int startpagenum = 0;
		int endpagenum = 0;
		// Window of pages to handle: one before the current page to three after it, with an
		// exclusive end at pageCount or limitEndPage + 1. With mcpn 5 and pageCount 7 it covers
		// pages 4 to 6.
		if (ComicConfig.isLimit) {
			if (mcpn <= limitStartPage) {// 当前页不超过限制起始页时，从限制起始页开始
				startpagenum = limitStartPage;
				endpagenum = mcpn + 3;
				if (endpagenum >= limitEndPage)
					endpagenum = limitEndPage + 1;
			} else {// 否则 当前页的前一页为缓存页
				startpagenum = mcpn - 1;
				endpagenum = mcpn + 3;
				if (endpagenum >= limitEndPage)
					endpagenum = limitEndPage + 1;
			}

		} else {
			if (mcpn <= 0) {// 当前页为第0页时，从第0页开始
				startpagenum = 0;
				endpagenum = mcpn + 3;
				if (endpagenum >= pageCount)
					endpagenum = pageCount;
			} else {// 否则 当前页的前一页为缓存页
				startpagenum = mcpn - 1;
				endpagenum = mcpn + 3;
				if (endpagenum >= pageCount)
					endpagenum = pageCount;
			}
		}
		// top counts pages wholly above the view and bottom counts those starting more than 100 px
		// below it, so the window can be trimmed later.
		int top = 0, bottom = 0;
		for (int i = startpagenum; i < endpagenum; i++) {
			if (pageInfos != null) {
				if (pageInfos[i] == null) {
					return;
				}
			} else {
				return;
			}
			// Rects are set in screen coordinates here; checkScrollLimit and recycleBitmaps read
			// them afterwards.
			pageInfos[i].mRect.set(pageInfos[i].x, pageInfos[i].y + scrollY,
					pageInfos[i].width, pageInfos[i].mapH + pageInfos[i].y + scrollY);

			if (pageInfos[i].mRect.bottom < 0) {
				top++;

			}
			if (pageInfos[i].mRect.top > viewHeight + 100) {
				bottom++;

			}
			// A page becomes current when it spans focusY; the listener hears of it only when the
			// index changes.
			if (pageInfos[i].mRect.top < focusY && pageInfos[i].mRect.bottom > focusY) {
				if (mcpn != i) {
					mcpn = i;
					currentPage = i;
					// On the last page, when a poster exists, the reported page is one lower.
					if (i == pageCount - 1) {
						if (ComicUtil.getInstance().getPoster() != null) {
							handler.obtainMessage(F.STATE1,
									i - 1, 0).sendToTarget();
						} else {
							handler.obtainMessage(F.STATE1, i, 0)
									.sendToTarget();
						}

					} else {
						handler.obtainMessage(F.STATE1, i, 0)
								.sendToTarget();
					}

					// Without a poster the last two pages hide the poster; with one, the last page
					// shows it and the one before hides it.
					if (ComicUtil.getInstance().getPoster() == null) {
						if (i == pageCount - 1 || i == pageCount - 2) {
							handler.obtainMessage(F.STATE10).sendToTarget();
						}
					} else {
						if (i == pageCount - 1) {
							handler.obtainMessage(F.STATE9).sendToTarget();
						}
						if (i == pageCount - 2) {
							handler.obtainMessage(F.STATE10).sendToTarget();
						}
					}

				}
			}

		}
		// Trims the page counts found off-screen from each end, so only pages near the view get
		// bitmaps.
		startpagenum += top;
		endpagenum -= bottom;
		for (int i = startpagenum; i < endpagenum; i++) {
			Bitmap image = pageInfos[i].srcMap;
			if (image == null || image.isRecycled()) {
				// While flinging nothing is loaded; only placeholders are drawn, which keeps
				// frames fast.
				if (!flinging) {
					if (pageInfos[i] != null) {
						if (pageInfos[i].mRect.bottom > -300
								|| pageInfos[i].mRect.top < viewHeight + 300) {
							image = BitmapTool.getBitmap(
									pageInfos[i].imgName, false);
							// When F.isLocadFile is false, a missing image with network available
							// records the current page in the run data, and when isEmptyTask was
							// set it clears it and calls queueDown.
							if(!F.isLocadFile){
								if (image == null
										&& F.getNetworkState(context)) {
									downloading = true;
		
									if (!ComicConfig.isEmptyTask) {
										ComicUtil.getInstance().mRunData.mCurrPage = mcpn;
									} else {
										ComicConfig.isEmptyTask = false;
										ComicUtil.getInstance().mRunData.mCurrPage = startpagenum;
										ComicUtil.getInstance().mRunData.queueDown(true, null);
									}
								} else {
									if (image == null) {
										downloading = false;
									} else {
										downloading = true;
									}
								}
							}else{
								if (image == null) {
									downloading = true;
									ComicConfig.isEmptyTask = false;
									ComicUtil.getInstance().mRunData.mCurrPage = mcpn;
									ComicUtil.getInstance().mRunData.queueDown(true, null);
								}
							}
							
						} else {
							return;
						}
					}
				}

				// The placeholder is cached on the page, so getLoadBitmap runs once per page until
				// it is recycled.
				Bitmap loadimage = pageInfos[i].loadingImage;
				if (loadimage == null) {
					loadimage = BitmapTool.getLoadBitmap(context,
							pageInfos[i].mRect, i, downloading);
					if (loadimage != null && !loadimage.isRecycled()) {
						pageInfos[i].loadingImage = loadimage;
						canvas.drawBitmap(loadimage, null, pageInfos[i].mRect, null);
					}
				} else {
					if (loadimage != null && !loadimage.isRecycled()) {
						canvas.drawBitmap(loadimage, null, pageInfos[i].mRect, null);
					}
				}

				// 最后一页为广告页面
				if (ComicUtil.getInstance().getPoster() != null && i == pageCount - 1) {
					image = BitmapTool.getBitmapPoster();
				}

				// Storing the result lets later frames skip loading for this page.
				pageInfos[i].srcMap = image;
				F.out("drawBitmap: 是否有广告资源 = " + (image != null));

			}
			if (pageInfos != null) {
				if (image != null && !image.isRecycled()) {
					canvas.drawBitmap(image, null, pageInfos[i].mRect, null);
					F.out(" cjh  mImgArray[i].mRect = " + pageInfos[i].mRect);
				}
			}

			recycleBitmaps(startpagenum, endpagenum, pageCount);

			// With no network and no image, the listener is asked for the network state; on the
			// last page the index sent is one lower.
			if (!F.getNetworkState(context) && image == null) {
				if (i == pageCount - 1) {
					handler.obtainMessage(F.STATE5, i - 1, 0).sendToTarget();
				} else {
					handler.obtainMessage(F.STATE5, i, 0).sendToTarget();
				}
			}

		}

	}

	/***
	 * 释放bitmap资源
	 * 
	 * @param startpage
	 * @param endpage
	 * @param allcount
	 */
	private void recycleBitmaps(int startpage, int endpage, int allcount) {
		F.out(" cjh recycleBitmap(int startpage, int endpage, int allcount)");
		if (pageInfos == null || pageInfos.length == 0)
			return;
		// Pages before the window are freed while dragging up or when recycleAbove is set; pages
		// after endpage whose bottom lies below the view are freed while dragging down.
		for (int i = 0; i < allcount; i++) {
			if (((dragY < 0 && i < startpage) || (dragY > 0 && i > endpage && pageInfos[i].mRect.bottom > viewHeight))
					|| (i < startpage && recycleAbove)) {
				if (pageInfos[i].srcMap != null && !pageInfos[i].srcMap.isRecycled()) {
					F.out("To recyclebitmap=" + pageInfos[i].srcMap);
					pageInfos[i].srcMap.recycle();
					pageInfos[i].srcMap = null;
				}
				if (pageInfos[i].loadingImage != null && !pageInfos[i].loadingImage.isRecycled()) {
					F.out("To recycleloadingimage=" + pageInfos[i].loadingImage);
					pageInfos[i].loadingImage.recycle();
					pageInfos[i].loadingImage = null;
				}

			}
		}
	}

	/*** 回收指定范围的资源并清空页面信息 */
	private void releasePages(int startpage, int endpage) {
		F.out(" cjh recycleBitmap(int startpage, int endpage)");
		// Entries in the range are freed and nulled, and the array itself is dropped even when the
		// range is empty.
		if (pageInfos != null && pageInfos.length != 0 && endpage > startpage) {
			for (int i = startpage; i < endpage; i++) {
				if (pageInfos[i].srcMap != null && !pageInfos[i].srcMap.isRecycled()) {
					F.out("To recyclebitmap=" + pageInfos[i].srcMap);
					pageInfos[i].srcMap.recycle();
					pageInfos[i].srcMap = null;
				}
				if (pageInfos[i].loadingImage != null && !pageInfos[i].loadingImage.isRecycled()) {
					F.out("To recycleloadingimage=" + pageInfos[i].loadingImage);
					pageInfos[i].loadingImage.recycle();
					pageInfos[i].loadingImage = null;
				}
				pageInfos[i] = null;
			}
		}
		pageInfos = null;
	}

	private void updateScroll() {
		// Both calls read the Scroller, so the axes share one fling; X moves the view only while
		// zoomed, since drawPages ignores scrollX at scale 1.
		scrollX -= computeScrollDelta(1);
		scrollY -= computeScrollDelta(2);

		// Each fling step is kept inside the strip or the limited range and the zoomed pan bounds.
		if (flinging || recycleAbove) {
			checkScrollLimit();
			clampScrollX();
		}
	}

	private float computeScrollDelta(int axis) {
		float delta = 0;
		boolean result = scroller.computeScrollOffset();
		int x = scroller.getCurrY();
		int z = scroller.getCurrX();
		// Once the Scroller finishes, the fling flag clears and the render loop can stop.
		if (!result)
			endFling(619);
		if (axis == 2) {
			float i = lastFlingY - x;
			// Steps beyond ±700 px are replaced by ±500: 800 becomes 500, while 600 stays 600.
			if (i > 700) {
				i = 500;
			}
			if (i < -700) {
				i = -500;
			}
			delta = i;
			lastFlingY = x;
		} else if (axis == 1) {
			float i = lastFlingX - z;
			if (i > 700) {
				i = 500;
			}
			if (i < -700) {
				i = -500;
			}
			delta = i;
			lastFlingX = z;
		}
		return delta;
	}

	private int checkScrollLimit() {
		F.out("limitStartpagenum=" + limitStartPage + "--limitEndpagenum=" + limitEndPage
				+ "--mcpn=" + mcpn);
		// Returns 1 past the top bound and 2 past the bottom bound, snapping scrollY and ending
		// any fling; returns 0 when inside. The bottom checks use rects from the last drawn frame.
		if (ComicConfig.isLimit) {
			if (pageInfos != null && pageInfos.length > 0) {
				if (scrollY > -pageInfos[limitStartPage].y) {
					scrollY = -pageInfos[limitStartPage].y;
					endFling(656);
					return 1;
				}
				if (pageInfos[limitEndPage].mRect.bottom < viewHeight) {
					// Lines up the last allowed page's bottom with the view bottom.
					scrollY = -pageInfos[limitEndPage].y
							+ (viewHeight - (pageInfos[limitEndPage].mapH));
					endFling(662);
					return 2;
				}
			}

		} else {
			if (pageInfos != null && pageInfos[0] != null
					&& pageInfos[0].mRect != null
					&& pageInfos[0].mRect.top != 0) {
				if (pageInfos[0].mRect.top > 0) {
					scrollY = 0;
					endFling(672);
					return 1;
				}
			}
			if (pageInfos != null && pageInfos[pageCount - 1] != null
					&& pageInfos[pageCount - 1].mRect != null && pageInfos[pageCount - 1].mRect.bottom != 0) {
				if (pageInfos[pageCount - 1].mRect.bottom < viewHeight) {
					scrollY = -totalHeight + viewHeight;
					endFling(682);
					return 2;
				}
			}
		}
		return 0;
	}

	private void clampScrollX() {
		// With scale s about pivot p, the content spans p(1-s)+scrollX to that plus viewWidth·s;
		// both clamps keep the view covered. Width 1000, pivot 500, s 2 allow scrollX only between
		// -500 and 500.
		if (pivotX * (1 - zoomScale) + scrollX >= 0)
			scrollX = -pivotX * (1 - zoomScale);
		if (pivotX * (1 - zoomScale) + scrollX <= viewWidth * (1 - zoomScale))
			scrollX = (viewWidth - pivotX) * (1 - zoomScale);
	}

	/** 设置限制阅读的页码范围 */
	public void setLimitPage(int pagenum, int limitpagenum, int pagecount) {
		// Up to page 5 the first limitpagenum pages are readable, otherwise the last ones:
		// pagecount 30, limit 5, pagenum 10 gives pages 25 to 29. A limit at or over the page
		// count turns limit mode off.
		if (limitpagenum < pagecount) {
			if (pagenum <= 5) {
				limitStartPage = 0;
				limitEndPage = limitpagenum - 1;
			} else {
				limitStartPage = pagecount - limitpagenum;
				limitEndPage = pagecount - 1;
			}
		} else {
			ComicConfig.isLimit = false;
		}
	}

	public void onActionUp() {
		// Released below scale 1: animate back to 1 in six steps. Otherwise a release past either
		// bound asks for the previous or next chapter.
		if (zoomScale < 1) {
			resettingZoom = true;
			renderMode = 4;
			zoomStep = (1 - zoomScale) / 6.0f;
			refresh(711);
		} else {
			int limitflag = checkScrollLimit();
			F.out("limitstartpage flag=" + limitflag);
			if (limitflag == 1) {
				handler.obtainMessage(F.STATE2).sendToTarget();
			}
			if (limitflag == 2) {
				handler.obtainMessage(F.STATE3).sendToTarget();
			}
			refresh(721);
		}
	}

	public boolean onDown(MotionEvent e) {
		// A new touch stops any fling and arms pinch tracking for this gesture.
		pinchStart = true;
		endFling(741);
		return false;
	}

	/** 图中点击中心 */
	public boolean onSingleTapConfirmed(MotionEvent e) {

		float x = e.getX();
		float y = e.getY();
		// Only a tap in the middle third of both axes counts as a centre tap.
		if (x > viewWidth / 3 && x < viewWidth * 2 / 3 && y > viewHeight / 3
				&& y < viewHeight * 2 / 3) {
			handler.obtainMessage(F.STATE4).sendToTarget();
		}
		F.out("onSingleTapConfirmed: vW = " + viewWidth + "   vH= " + viewHeight);
		// On the last page with a poster, the bottom banner has a left zone up to a third of the
		// width plus 90 px and a right zone from two thirds minus 100 px; landscape doubles these
		// sizes.
		if (currentPage == pageCount - 1) {
			if (ComicUtil.getInstance().getPoster() != null) {
				int height = ComicUtil.getInstance().mPosterBannerHeight;
				int vipWidth = 90;
				int nomalWidth = 100;
				if (viewWidth > viewHeight) {
					height *= 2;
					vipWidth = 180;
					nomalWidth = 200;
				}

				if (x < viewWidth / 3 + vipWidth && viewHeight - y < height && viewHeight - y > 0) {
					handler.obtainMessage(F.STATE7).sendToTarget();

				}

				if (x > viewWidth / 3 * 2 - nomalWidth && viewHeight - y < height && viewHeight - y > 0) {
					handler.obtainMessage(F.STATE8).sendToTarget();

				}
			}

		}
		return false;
	}

	/*** 图片双击放大 */
	public boolean onDoubleTapEvent(MotionEvent e) {
		pivotX = e.getX();
		pivotY = e.getY();

		// Banner taps on the poster page are handled here and do not zoom.
		if (currentPage == pageCount - 1) {
			if (ComicUtil.getInstance().getPoster() != null) {
				int height = ComicUtil.getInstance().mPosterBannerHeight;
				int vipWidth = 90;
				int nomalWidth = 100;
				if (viewWidth > viewHeight) {
					height *= 2;
					vipWidth = 180;
					nomalWidth = 200;
				}
				if (pivotX < viewWidth / 3 + vipWidth && viewHeight - pivotY < height && viewHeight - pivotY > 0) {
					handler.obtainMessage(F.STATE7).sendToTarget();
					return false;
				}

				if (pivotX > viewWidth / 3 * 2 - nomalWidth && viewHeight - pivotY < height && viewHeight - pivotY > 0) {
					handler.obtainMessage(F.STATE8).sendToTarget();
					return false;
				}
			}

		}

		// Only the down event of the double tap starts zooming; later events of the same tap are
		// ignored.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			renderMode = 2;
			zooming = true;
			// Already zoomed in: a negative step returns to 1 over six frames; otherwise the step
			// reaches ComicConfig.ZOOM in six frames, e.g. (ZOOM - 1) / 6 from scale 1.
			if (zoomScale > 1 && zoomScale <= ComicConfig.ZOOM) {
				zoomStep = (1 - zoomScale) / 6.0f;
				scrollX = 0;
			} else {
				zoomStep = (ComicConfig.ZOOM - zoomScale) / 6.0f;
			}

			refresh(802);
		}
		return false;
	}

	/** 图片的放大缩小 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e2.getPointerCount() > 1) {
			if (e2.getAction() == MotionEvent.ACTION_MOVE) {
				double x2, x4, y2, y4, d2;
				x2 = e2.getX(0);
				y2 = e2.getY(0);
				x4 = e2.getX(1);
				y4 = e2.getY(1);
				/**
				 * 横对称轴偏移
				 */
				double offetX;
				/**
				 * 竖对称轴偏移
				 */
				double offetY;
				// The first two-finger move only records the distance and the midpoint used as
				// pivot; scaling starts with the next move.
				if (pinchStart) {
					pinchStart = false;
					d2 = Math.pow(x2 - x4, 2) + Math.pow(y2 - y4, 2);
					pinchDistance = (float) Math.sqrt(d2);
					offetX = Math.sqrt(Math.pow(x2 - x4, 2));
					offetY = Math.sqrt(Math.pow(y2 - y4, 2));
					if (y2 > y4) {
						pivotY = (float) (offetY / 2 + y4);
					} else {
						pivotY = (float) (offetY / 2 + y2);
					}

					if (x2 > x4) {
						pivotX = (float) (x4 + offetX / 2);
					} else {
						pivotX = (float) (x2 + offetX / 2);
					}

					F.out("-onScroll x2=" + pivotX + "    y2=" + pivotY);
				} else {
					renderMode = 3;
					d2 = (Math.pow(x2 - x4, 2) + Math.pow(y2 - y4, 2));
					float newd = (float) Math.sqrt(d2);
					// Scale follows the ratio of new to previous finger distance: 200 to 220 px at
					// scale 1 gives 1.1, kept between 0.5 and ComicConfig.ZOOM.
					zoomScale = zoomScale * newd / pinchDistance;
					if (zoomScale < 0.5f)
						zoomScale = 0.5f;
					if (zoomScale > ComicConfig.ZOOM)
						zoomScale = ComicConfig.ZOOM;
					refresh(850);
					// The baseline moves on each move, so every ratio is relative to the last
					// move.
					pinchDistance = newd;
				}
			}
		} else if (e2.getPointerCount() == 1) {
			// 单指拖动
			if (e2 != null && e1 != null) {
				// dragY is measured from the gesture start; vertical movement is divided by
				// zoomScale so the scaled content tracks the finger.
				dragY = (int) (e2.getY() - e1.getY());
				if (zoomScale > 1)
					scrollX -= distanceX;
				scrollY -= distanceY / zoomScale;
				refresh(864);
			}
		}

		return false;
	}

	/*** 图片滑动 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The flag is set before the Scroller starts so the render loop runs updateScroll on its
		// next frame.
		flinging = true;
		fling((int) velocityX, (int) velocityY);
		refresh(875);
		return false;
	}

	/*** 实现惯性滑动 */
	void fling(int velocityX, int velocityY) {
		int miniy = 0;
		if (velocityY < 0) {
			// A negative velocity starts at Integer.MAX_VALUE so the position can fall inside the
			// 0..MAX_VALUE bounds given to the Scroller; a positive one starts at 0.
			miniy = Integer.MAX_VALUE;
		}
		int minix = 0;
		if (velocityX < 0) {
			minix = Integer.MAX_VALUE;
		}
		System.out.println("initialY==" + miniy + "   initialX==" + minix);
		scroller.forceFinished(true);
		// Seeding the last positions with the start makes the first delta the real movement.
		lastFlingY = miniy;
		lastFlingX = minix;
		scroller.fling(minix, miniy, velocityX, velocityY, 0, Integer.MAX_VALUE, 0,
				Integer.MAX_VALUE);
	}

	private void endFling(int flag) {
		// Stops the Scroller and clears the flag so the render loop can end once the frame budget
		// runs out.
		scroller.forceFinished(true);
		flinging = false;
		F.out("endFling: " + flag);
	}

	public void setOnIAdViewCallBack(IAdViewCallBack adCallBack) {
		this.adCallBack = adCallBack;
	}
}
