/*
 * Displays one comic page bitmap on a SurfaceView and redraws it from a background thread while
 * redraw requests or zoom animations are pending. Outside code forwards gestures and keys to
 * onDown, onScroll, onActionUp, onSingleTapConfirmed, onDoubleTapEvent and onKeyEvent. These
 * update the shared zoom, offset and page fields, then call refresh to wake or start the draw
 * thread. drawFrame loads the bitmap for mCurrPage on demand, steps any animation, derives
 * imageRect from zoomScale and the offsets, and draws it. Page turns, chapter boundaries and
 * poster taps become messages to uiHandler, which calls the ComicStateListener or IAdViewCallBack
 * on the thread that built the view.
 */
package com.android.zkyc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.zkyc.Interface.IAdViewCallBack;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.download.ReadFileData;
import com.android.zkyc.utils.BitmapTool;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;

public class CartoonView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private SurfaceHolder surfaceHolder;
	/**
	 * Scale relative to fit-to-width; at 1.0 the bitmap width equals viewWidth, and pinching keeps
	 * it within 0.5 to ComicConfig.ZOOM.
	 */
	private float zoomScale = 1.0f;
	/**
	 * Focus point for the zoom formulas; the content under it stays in place while the scale
	 * changes.
	 */
	private float touchX, touchY;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Pixel translation added to the fit-to-width rectangle in computeImageRect.
	 */
	private float bitmapOffsetX;
	private float bitmapOffsetY;
	/**
	 * Target area for the loading placeholder, set in surfaceCreated and surfaceChanged.
	 */
	private RectF viewRect;
	private boolean isSurfaceReady;
	private Context context;
	/**
	 * Scale when the current pinch or animation began; offsets are recomputed from the ratio
	 * zoomScale / prevZoomScale, so it must stay fixed until the gesture or animation ends.
	 */
	private float prevZoomScale = 1.0f;
	/**
	 * Reset by onDown so the first two-finger move of a gesture only records a baseline and does
	 * not zoom.
	 */
	private boolean isFirstPinch = true;
	private boolean isNetworkLoading = true;
	/**
	 * Finger distance at the previous pinch move; each move scales by new spacing / this value.
	 */
	private float pinchSpacing;
	/**
	 * Pending frame requests. refresh sets it to 1 instead of adding, so several calls before the
	 * next frame produce one frame.
	 */
	private int redrawCount;
	private boolean isResetting;
	private boolean isZoomAnim;
	private boolean isZoomingIn;
	private float zoomRate;
	/**
	 * Non-null while run is looping; read and written only under threadLock so only one draw
	 * thread exists.
	 */
	private Thread drawThread;
	private final Object threadLock = new Object();
	private Paint paint;
	/** 需要绘制的图片 */
	private Bitmap pageBitmap = null;
	/** 需要绘制的显示框缩 */
	private RectF imageRect;
	/** 滚动相关 */
	private float totalDragX;
	/**
	 * Finger travel accumulated by onScroll; it is cleared only after a portrait swipe passes the
	 * page-turn threshold.
	 */
	private float totalDragY;
	private float downScrollY;
	/**
	 * Snapshots of bitmapOffsetY (scrollY0) and bitmapOffsetX (scrollY2) taken when a zoom starts,
	 * used as the base offsets in every zoom step.
	 */
	private float scrollY0, scrollY2;

	/**
	 * Overscroll allowance in pixels past the image edges, set in surfaceChanged.
	 */
	private int edgeMargin;

	/**
	 * imageRect edges captured by onDown; clampScroll measures portrait vertical limits against
	 * them.
	 */
	private int downRectTop;
	private int downRectBottom;
	/** 防止顶页或尾页在上下滑动的时候出现多次回调切换方法 */
	private boolean isPageFlipPending = true;
	/**
	 * Readable page range used only while ComicConfig.isLimit is set; filled by setLimitPage.
	 */
	private int minPage, maxPage;

	float statusBarHeight = 0;

	public CartoonView(Context context) {
		super(context);
		init(context);
	}

	public CartoonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Registering this view as the holder callback is what makes the surface lifecycle methods
	 * below run.
	 */
	private void init(Context context) {
		this.context = context;
		surfaceHolder = getHolder();
		if (surfaceHolder != null)
			surfaceHolder.addCallback(this);
		viewRect = new RectF();
		imageRect = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setFilterBitmap(true);// 对位图进行滤波处理
		statusBarHeight = getStatusBarHeight();
	}

	/**
	 * getIdentifier returns 0 when the platform has no such dimension, so the result is then 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 设置监听
	 * 
	 * @param stateListener
	 */
	public void setCartoonViewPlayListener(ComicStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Clearing the bitmap makes the next frame load page spage at zoom 1.
	 */
	public void jumpPagePlay(int spage) {
		resetImageState();
		this.mCurrPage = spage;
		refresh(127);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		viewWidth = width;
		viewHeight = height;
		zoomScale = 1.0f;
		bitmapOffsetX = 0;
		bitmapOffsetY = 0;
		// For example viewWidth 720 and ZOOM 2 give 720 / 8 = 90, then 90 / 2 = 45 pixels of
		// overscroll.
		edgeMargin = (int) (viewWidth / 8/ ComicConfig.ZOOM);
		if (viewWidth > viewHeight)
			viewRect.set(0, 0, viewWidth, viewHeight);
		else {
			// Portrait arithmetic: with viewHeight 1280, top = 90 * 1280 / 576 / 2 = 100 and
			// bottom = 100 + 1080 * 1280 / 1280 = 1180.
			int top = (int) (90 * viewHeight * 1.0f / 576 / 2);
			viewRect.set(0, top, viewWidth, top + 1080 * viewHeight / 1280);
		}
		refresh(148);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// No refresh here; the first frame comes from the surfaceChanged call that follows
		// creation.
		isSurfaceReady = true;
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		readData = ComicUtil.getInstance().mRunData;
		if (viewWidth > viewHeight)
			viewRect.set(0, 0, viewWidth, viewHeight);
		else {
			int top = (int) (90 * viewHeight * 1.0f / 576 / 2);
			viewRect.set(0, top, viewWidth, top + 1080 * viewHeight / 1280);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		F.out("surfaceDestroyed---CARTOON");
		isSurfaceReady = false;
		// The bitmap is recycled with the surface; drawFrame reloads it because pageBitmap becomes
		// null.
		recycleBitmap();
	}

	private ComicStateListener stateListener;
	public int mCurrPage;

	public void initCartoonView(int currpage) {
		F
				.out("----------------------------------开始--------------------------------------");
		this.mCurrPage = currpage;
		// STATE10 makes the handler call onPosterHide before the first page draws.
		uiHandler.obtainMessage(F.STATE10).sendToTarget();
		// Before the surface exists, surfaceCreated reads readData, so only a ready surface needs
		// it here.
		if (isSurfaceReady) {
			readData = ComicUtil.getInstance().mRunData;
			resetImageState();
		}
		refresh(188);
	}

	private void recycleBitmap() {
		if (pageBitmap != null && !pageBitmap.isRecycled()) {
			pageBitmap.recycle();
			pageBitmap = null;
		}
	}

	/**
	 * If the draw thread is already running, setting redrawCount is enough: its loop checks the
	 * count under the same lock before it exits.
	 */
	public void refresh(int REPEAT) {
		F.out("refresh : " + REPEAT);
		synchronized (threadLock) {
			redrawCount = 1;
			if (drawThread == null) {
				drawThread = new Thread(this);
				drawThread.start();// 启动线程
			}
		}
	}

	/**
	 * Runs per frame after onActionUp released a pinch below 1.0. zoomRate is (1 - scale) / 6, so
	 * from 0.7 the scale steps 0.75, 0.8 … 1.0 in six frames, and the seventh frame sees exactly 1
	 * and ends the animation. The clamp to 1.0 keeps float error from overshooting so the equality
	 * test can succeed.
	 */
	private void updateZoomOutAnim() {
		if (isResetting) {
			if (zoomScale == 1) {
				isResetting = false;
				prevZoomScale = 1.0f;
			} else {
				zoomScale += zoomRate;
				if (zoomScale > 1.0f)
					zoomScale = 1.0f;
				// Keeps touchX fixed on screen, since at prevZoomScale 1 the general formula
				// reduces to (1 - scale) * touchX.
				bitmapOffsetX = (1.0f - zoomScale) * touchX;
				if (viewHeight < viewWidth || scaledHeight > viewHeight) {
					bitmapOffsetY = scrollY0 * zoomScale / prevZoomScale
							- (zoomScale - prevZoomScale) * touchY
							/ prevZoomScale;
					clampScroll();
					F.out("scaleY==" + scrollY0 + "    mScrolly=="
							+ bitmapOffsetY + "---------mzoomscale=="
							+ zoomScale);
				}
			}
		}
	}

	/**
	 * Steps a double-tap zoom toward ComicConfig.ZOOM when isZoomingIn, or back toward 1.0
	 * otherwise, by zoomRate per frame. Each offset is old * z / p + (p - z) * focus / p: the
	 * content point under the focus sits at (focus - old) / p, and it stays under the focus at
	 * scale z.
	 */
	private void updateZoomInAnim() {
		if (isZoomAnim) {
			if (isZoomingIn) {
				if (zoomScale == ComicConfig.ZOOM) {
					isZoomAnim = false;
					zoomScale = ComicConfig.ZOOM;
					prevZoomScale = ComicConfig.ZOOM;
				} else {
					zoomScale += zoomRate;
					if (zoomScale > ComicConfig.ZOOM)
						zoomScale = ComicConfig.ZOOM;
					// A short image in portrait is centered vertically in computeImageRect, so the
					// vertical focus is measured from the view middle.
					if (viewHeight > viewWidth && scaledHeight < viewHeight) {
						bitmapOffsetY = scrollY0 * zoomScale / prevZoomScale
								+ (prevZoomScale - zoomScale)
								* (touchY - viewHeight / 2) / prevZoomScale;
						bitmapOffsetX = scrollY2 * zoomScale / prevZoomScale
								+ (prevZoomScale - zoomScale) * touchX
								/ prevZoomScale;
					} else {
						bitmapOffsetY = scrollY0 * zoomScale / prevZoomScale
								+ (prevZoomScale - zoomScale) * touchY
								/ prevZoomScale;
						bitmapOffsetX = scrollY2 * zoomScale / prevZoomScale
								+ (prevZoomScale - zoomScale) * touchX
								/ prevZoomScale;
					}
				}
			} else {
				if (zoomScale == 1) {
					isZoomAnim = false;
					// Back at scale 1, horizontal offset returns to 0; the vertical offset is
					// reset only for the centered short-image case.
					bitmapOffsetX = 0;
					if (viewHeight > viewWidth && scaledHeight < viewHeight)
						bitmapOffsetY = 0;
					zoomScale = 1.0f;
					prevZoomScale = 1.0f;
				} else {
					zoomScale += zoomRate;
					if (zoomScale < 1.0f)
						zoomScale = 1.0f;
					if (viewHeight > viewWidth && scaledHeight < viewHeight) {
						bitmapOffsetY = scrollY0 * zoomScale / prevZoomScale
								+ (prevZoomScale - zoomScale)
								* (touchY - viewHeight / 2) / prevZoomScale;
						bitmapOffsetX = scrollY2 * zoomScale / prevZoomScale
								+ (prevZoomScale - zoomScale) * touchX
								/ prevZoomScale;
					} else {
						bitmapOffsetY = scrollY0 * zoomScale / prevZoomScale
								+ (prevZoomScale - zoomScale) * touchY
								/ prevZoomScale;
						bitmapOffsetX = scrollY2 * zoomScale / prevZoomScale
								+ (prevZoomScale - zoomScale) * touchX
								/ prevZoomScale;
					}
					clampScroll();
				}
			}
		}
	}

	private boolean isFlinging;
	private float speedX;
	private float speedY;
	private float offsetX;
	private float offsetY;
	private int maxOffsetX;
	private int maxOffsetY;

	private void updateScrollFling() {
		if (isFlinging) {
			if (Math.abs(offsetX) >= Math.abs(maxOffsetX)
					&& Math.abs(offsetY) >= Math.abs(maxOffsetY)) {
				isFlinging = false;
				offsetX = 0;
				maxOffsetX = 0;
				speedX = 0;
				offsetY = 0;
				maxOffsetY = 0;
				speedY = 0;
			} else {
				F.out("srcrect top==  mScrolly==" + bitmapOffsetY
						+ isFlinging);
				offsetX += speedX;
				offsetY += speedY;
				if (Math.abs(offsetX) >= Math.abs(maxOffsetX))
					offsetX = maxOffsetX;
				bitmapOffsetY += speedX;
				if (Math.abs(offsetY) >= Math.abs(maxOffsetY))
					offsetY = maxOffsetY;

				bitmapOffsetX += speedY;
				F.out("srcrect top==  mScrolly1==" + bitmapOffsetY);
			}
		}
	}

	/**
	 * Height of the bitmap at scale 1 when fitted to viewWidth, in integer pixels; gesture code
	 * reads the value left by the last frame.
	 */
	private int scaledHeight;

	/**
	 * Example: a 800x1200 bitmap, viewWidth 720, zoom 1 gives height 1080. On a 1280-high portrait
	 * view that is short, so it is centered at top 100 and the rect is (ox, 100 + oy, 720 + ox,
	 * 1180 + oy). Tall images, or any landscape view, start at the top edge instead.
	 */
	private void computeImageRect() {
		int height = (int) (pageBitmap.getHeight() * viewWidth * zoomScale / pageBitmap
				.getWidth());
		scaledHeight = pageBitmap.getHeight() * viewWidth
				/ pageBitmap.getWidth();
		int top = (viewHeight - height) / 2;
		int right = (int) (viewWidth * zoomScale);
		int bottom = top + height;
		if (viewHeight > viewWidth && scaledHeight < viewHeight)
			imageRect.set(0 + bitmapOffsetX, top + bitmapOffsetY, right
					+ bitmapOffsetX, bottom + bitmapOffsetY);
		else
			imageRect.set(bitmapOffsetX, bitmapOffsetY, right + bitmapOffsetX,
					height + bitmapOffsetY);
	}

	/**
	 * Synchronized like drawFrame, so the bitmap is not recycled while a frame is drawing it.
	 */
	private synchronized void resetImageState() {
		zoomScale = 1.0f;
		prevZoomScale = 1.0f;
		bitmapOffsetX = 0;
		bitmapOffsetY = 0;
		scrollY2 = 0;
		scrollY0 = 0;
		if (pageBitmap != null)
			pageBitmap.recycle();
		pageBitmap = null;

	}

	/**
	 * Goes back one page within minPage when limited, or down to 0 otherwise. STATE1 carries the
	 * new page in arg1. STATE10, which hides the poster, is posted when landing on the last page,
	 * or on the second-last page while a poster exists. At the lower bound STATE2 asks the
	 * listener for the previous chapter instead.
	 */
	private void turnToPrevPage() {
		F.out("islimit=" + ComicConfig.isLimit);
		if (ComicConfig.isLimit) {
			if (mCurrPage > minPage) {
				mCurrPage--;
				resetImageState();
				uiHandler.obtainMessage(F.STATE1, mCurrPage, 0).sendToTarget();
				if (ComicUtil.getInstance().getPoster() != null
						&& ComicUtil.getInstance().mRunData != null
						&& mCurrPage == ComicUtil.getInstance().mRunData.mPagecount - 2) {
					uiHandler.obtainMessage(F.STATE10).sendToTarget();
				} else {
					if (ComicUtil.getInstance().mRunData != null
							&& mCurrPage == ComicUtil.getInstance().mRunData.mPagecount - 1) {
						uiHandler.obtainMessage(F.STATE10).sendToTarget();
					}
				}
				// Re-arms the two-release confirmation that onActionUp uses at landscape edges.
				isPageFlipPending = true;
				refresh(361);
			} else {
				uiHandler.obtainMessage(F.STATE2).sendToTarget();
				onBoundaryReached();
			}

		} else {
			if (mCurrPage > 0) {
				mCurrPage--;
				resetImageState();
				uiHandler.obtainMessage(F.STATE1, mCurrPage, 0).sendToTarget();
				if (ComicUtil.getInstance().getPoster() != null
						&& ComicUtil.getInstance().mRunData != null
						&& mCurrPage == ComicUtil.getInstance().mRunData.mPagecount - 2) {
					uiHandler.obtainMessage(F.STATE10).sendToTarget();
				} else {
					if (ComicUtil.getInstance().mRunData != null
							&& mCurrPage == ComicUtil.getInstance().mRunData.mPagecount - 1) {
						uiHandler.obtainMessage(F.STATE10).sendToTarget();
					}
				}
				isPageFlipPending = true;
				refresh(379);
			} else {
				uiHandler.obtainMessage(F.STATE2).sendToTarget();
				onBoundaryReached();
			}

		}
	}

	/**
	 * Advances within maxPage when limited, otherwise up to mPagecount - 1; the unlimited branch
	 * needs mRunData to be present. Reaching the last page while a poster exists posts STATE9 so
	 * the ad is reported as shown. At the upper bound STATE3 asks for the next chapter.
	 */
	private void turnToNextPage() {
		F.out("islimit=" + ComicConfig.isLimit);
		if (ComicConfig.isLimit) {
			if (mCurrPage < maxPage) {
				mCurrPage++;
				resetImageState();
				uiHandler.obtainMessage(F.STATE1, mCurrPage, 0).sendToTarget();
				isPageFlipPending = true;
				refresh(403);
			} else {
				uiHandler.obtainMessage(F.STATE3).sendToTarget();
				onBoundaryReached();
			}

		} else {
			if (ComicUtil.getInstance().mRunData != null
					&& mCurrPage < ComicUtil.getInstance().mRunData.mPagecount - 1) {
				mCurrPage++;
				resetImageState();
				uiHandler.obtainMessage(F.STATE1, mCurrPage, 0).sendToTarget();
				if (ComicUtil.getInstance().getPoster() != null
						&& ComicUtil.getInstance().mRunData != null
						&& mCurrPage == ComicUtil.getInstance().mRunData.mPagecount - 1) {
					uiHandler.obtainMessage(F.STATE9).sendToTarget();
				}
				isPageFlipPending = true;
				refresh(428);
			} else {
				uiHandler.obtainMessage(F.STATE3).sendToTarget();
				onBoundaryReached();
			}

		}
	}

	private void onBoundaryReached() {
	}

	/**
	 * Keeps the image inside the view plus edgeMargin. Horizontally at zoom 2, width 720 and
	 * margin 45, the offset stays within -765 to 45. Vertical limits apply only when the image is
	 * taller than the view; otherwise the offset snaps to 0. imageRect here is from the last
	 * frame.
	 */
	private void clampScroll() {
		if (zoomScale >= 1.0f) {
			if (bitmapOffsetX > 0 + edgeMargin)
				bitmapOffsetX = 0 + edgeMargin;
			if (bitmapOffsetX < (1.0f - zoomScale) * viewWidth - edgeMargin)
				bitmapOffsetX = (1.0f - zoomScale) * viewWidth - edgeMargin;
		}

		if (imageRect.height() > viewHeight) {
			// Portrait limits are relative to the offset at touch down. The top edge moves by
			// offset - downScrollY, so capping the offset keeps the top at or above 0 and the
			// bottom at or below viewHeight, with no margin.
			if (viewHeight > viewWidth) {
				if (bitmapOffsetY > downScrollY - downRectTop)
					bitmapOffsetY = downScrollY - downRectTop;

				if (bitmapOffsetY < downScrollY - (downRectBottom - viewHeight))
					bitmapOffsetY = downScrollY - (downRectBottom - viewHeight);
			} else {
				if (bitmapOffsetY > 0 + edgeMargin)
					bitmapOffsetY = 0 + edgeMargin;

				if (bitmapOffsetY < viewHeight - imageRect.height()
						- edgeMargin)
					bitmapOffsetY = viewHeight - imageRect.height() - edgeMargin;
			}
		} else
			bitmapOffsetY = 0;
	}

	/**
	 * Exits once nothing is pending. drawThread is cleared under the same lock that refresh uses,
	 * so a racing refresh either sets redrawCount before this check or starts a new thread. If the
	 * canvas is null, for example after the surface is gone, the request is still consumed.
	 */
	public void run() {
		while (true) {
			synchronized (threadLock) {
				if (!(isResetting || isZoomAnim || isFlinging || redrawCount > 0)) {
					drawThread = null;
					return;
				}
				redrawCount--;
			}
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				drawFrame(canvas);
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Synchronized with resetImageState so page changes from the UI thread cannot recycle the
	 * bitmap mid-draw. The frame is cleared to black first, so a missing bitmap shows only the
	 * loading placeholder.
	 */
	private synchronized void drawFrame(Canvas canvas) {
		F.out("toDraw ： mCurrPage = " + mCurrPage);
		canvas.drawColor(Color.BLACK);

		F.out("mBitmap == null ?   " + (pageBitmap == null));
		if (pageBitmap == null) {
			String bitmapName = F.findImgName(mCurrPage);
			pageBitmap = BitmapTool.getBitmap(bitmapName, false);// 读取位图
			F.out("bitmapName =   " + bitmapName);
		}
		// On the last page, when a poster exists, the poster bitmap replaces the page bitmap, and
		// the page bitmap is recycled unless it already is the poster.
		if (ComicUtil.getInstance().getPoster() != null && ComicUtil.getInstance().mRunData != null
				&& mCurrPage == ComicUtil.getInstance().mRunData.mPagecount - 1) {
			Bitmap poster = BitmapTool.getBitmapPoster();
			if (pageBitmap != null && pageBitmap != poster && !pageBitmap.isRecycled())
				pageBitmap.recycle();
			pageBitmap = poster;
		}


		// No image yet. For non-local files with a network, the current page is written into
		// mRunData. Only the first frame after ComicConfig.isEmptyTask was set also calls
		// queueDown, and it clears the flag. Without a network, STATE5 reports the state to the
		// listener.
		if (pageBitmap == null) {
			if (!F.isLocadFile) {
				if (pageBitmap == null && F.getNetworkState(context)) {
					isNetworkLoading = true;
					if (!ComicConfig.isEmptyTask) {
						ComicUtil.getInstance().mRunData.mCurrPage = mCurrPage;
					} else {
						ComicConfig.isEmptyTask = false;
						 ComicUtil.getInstance().mRunData.mCurrPage = mCurrPage;
						 ComicUtil.getInstance().mRunData.queueDown(true, null);
					}
					
				} else if (pageBitmap == null) {
					isNetworkLoading = false;
					uiHandler.obtainMessage(F.STATE5, 0, 0).sendToTarget();
				}
			} else {
				isNetworkLoading = true;
			}
			// The placeholder is fetched and recycled on every frame that has no page bitmap.
			Bitmap mLoadingmap = BitmapTool.getLoadBitmap(context, viewRect,
					mCurrPage, isNetworkLoading);
			F.out("loadingmap :" + mLoadingmap);
			if (mLoadingmap != null && !mLoadingmap.isRecycled()) {
				canvas.drawBitmap(mLoadingmap, null, viewRect, paint);
				if (mLoadingmap != null)
					mLoadingmap.recycle();
			}
		}
		if (pageBitmap != null && !pageBitmap.isRecycled()) {

			// Animation steps run before computeImageRect so the rect drawn matches this frame's
			// scale and offsets.
			updateScrollFling();
			updateZoomOutAnim();
			updateZoomInAnim();
			computeImageRect();

			// In epub mode the page is drawn only when neither mixed nor frame mode is on.
			if (ComicConfig.isEpub) {
				if (!ComicConfig.isMixedMode && !ComicConfig.isFrameMode) {
					if (pageBitmap == null) {
						return;
					}
					if (!pageBitmap.isRecycled()) {
						F.out("toDraw: 真正去画 == " + pageBitmap.toString());
						canvas.drawBitmap(pageBitmap, null, imageRect, paint);
					}
				}
			} else {
				F.out("iscmmh to drawBitmap");
				if (pageBitmap == null) {
					return;
				}
				F.out("toDraw: 真正去画  2");
				canvas.drawBitmap(pageBitmap, null, imageRect, paint);
			}
		}
		F.out("toDraw ： mCurrPage = " + mCurrPage);
		F
				.out("----------------------------------结束--------------------------------------");
	}

	private ReadFileData readData;

	/**
	 * 设置可阅读的页码范围
	 */
	public void setLimitPage(int state, int down, int count) {
		// Example: down 5 of count 20 gives pages 0–4 when state is at most 5, and 15–19
		// otherwise. When everything is downloaded the limit is switched off; this method never
		// switches it on.
		if (down < count) {
			if (state <= 5) {
				minPage = 0;
				maxPage = down - 1;
			} else {
				minPage = count - down;
				maxPage = count - 1;
			}
		} else {
			ComicConfig.isLimit = false;
		}
	}

	public boolean onKeyEvent(KeyEvent event) {
		F.out("dispatchKeyEvent============" + event.getKeyCode()
				+ ",action=" + event.getAction() + ",isFirstLoadSuccess="
				);
		// With ComicConfig.isVolume on, both the press and the release of a volume key return
		// true. The page turns only on release, so holding the key turns once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() != KeyEvent.ACTION_UP
				) {
			if (ComicConfig.isVolume) {
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if (ComicConfig.isVolume) {
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() == KeyEvent.ACTION_UP
				) {
			if (ComicConfig.isVolume) {
				turnToPrevPage();
				return true;
			}

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() == KeyEvent.ACTION_UP
				) {
			if (ComicConfig.isVolume) {
				turnToNextPage();
				return true;
			}

		}
		return false;
	}

	/**
	 * Acts only if onScroll ran since the last release. A pinch released below 1.0 starts the
	 * zoom-out animation; at 1.0 with sliding enabled, a swipe may turn the page.
	 */
	public void onActionUp() {
		if (isScrolling) {
			prevZoomScale = zoomScale;
			if (zoomScale < 1.0f) {
				F.out("ACTION_UP==");
				isResetting = true;
				scrollY0 = bitmapOffsetY;
				zoomRate = (1 - zoomScale) / 6;
				refresh(628);
			}

			if (zoomScale > 1.0f) {
				onBoundaryReached();
			}
			if (zoomScale == 1.0f && ComicConfig.isSilde) {
				if (viewHeight > viewWidth) {
					// The swipe threshold scales with width: at viewWidth 720 it equals
					// ComicConfig.SCrollValue, at 1080 it is 1.5 times that. Only mostly
					// horizontal swipes turn.
					if (Math.sqrt(Math.pow(totalDragX, 2)
							+ Math.pow(totalDragY, 2)) > (viewWidth * ComicConfig.SCrollValue/720) ) {
						if (Math.abs(totalDragX) > Math.abs(totalDragY)) {
							if (ComicConfig.isLeftMode) {
								// lastDragX is the last distanceX, previous minus current
								// position, so a negative value means the finger last moved right.
								if (lastDragX < 0) {
									turnToNextPage();
								} else {
									turnToPrevPage();
								}
							} else {
								if (lastDragX < 0) {
									turnToPrevPage();
								} else {
									turnToNextPage();
								}
							}
						}
						totalDragX = 0;
						totalDragY = 0;
					}
				} else {
					// Landscape edge rule: the first release at the top or bottom edge only clears
					// isPageFlipPending. A second release at that edge, dragging outward, turns
					// the page. Releasing away from the edges re-arms.
					if (bitmapOffsetY >= 0 + edgeMargin) {
						if (isPageFlipPending) {
							isPageFlipPending = false;
							onBoundaryReached();
						} else {
							if (lastDragY < 0) {
								turnToPrevPage();
							}
						}
					} else if (bitmapOffsetY <= viewHeight - imageRect.height()
							- edgeMargin) {
						if (isPageFlipPending) {
							isPageFlipPending = false;
							onBoundaryReached();
						} else {
							if (lastDragY > 0) {
								turnToNextPage();
							}
						}
					} else {
						isPageFlipPending = true;
					}
				}
			}

			isScrolling = false;
			refresh(691);
		}
	}

	/**
	 * In epub mode a double tap toggles zoom. When already zoomed in it animates back toward 1.0
	 * with a negative rate; otherwise it animates to ComicConfig.ZOOM in about six frames. Offsets
	 * are snapshotted first because updateZoomInAnim computes from them.
	 */
	public boolean onDoubleTapEvent(MotionEvent e) {
		F.out("onDoubleTapEvent: ");
		touchX = e.getX();
		touchY = e.getY();
		// Taps on the last-page poster banner are handled there and do not zoom.
		if (ComicUtil.getInstance().getPoster() != null && ComicUtil.getInstance().mRunData != null
				&& mCurrPage == ComicUtil.getInstance().mRunData.mPagecount - 1) {
			if (handlePosterTap(touchX, touchY)) {
				return false;
			}
		} if (ComicConfig.isEpub && pageBitmap != null) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				scrollY2 = bitmapOffsetX;
				scrollY0 = bitmapOffsetY;
				isZoomAnim = true;
				if (zoomScale > 1.0f && zoomScale <= ComicConfig.ZOOM) {
					zoomRate = (1 - zoomScale) / 6;
					isZoomingIn = false;
				} else {
					isZoomingIn = true;
					zoomRate = (ComicConfig.ZOOM - 1) / 6;
					// In portrait, touchY is limited so the zoomed image covers the view. With
					// ZOOM 2 and imageRect.top 100 the focus is at least 200, and zooming about
					// 200 puts the top at 200 - 100 * 2 = 0. If the zoomed image would still be
					// shorter than the view, the focus is the view middle.
					if (viewHeight > viewWidth) {
						if (imageRect.height() * ComicConfig.ZOOM > viewHeight) {
							if (touchY < imageRect.top * 2)
								touchY = imageRect.top + imageRect.top
										/ (ComicConfig.ZOOM - 1);
							if (touchY > imageRect.bottom
									- (viewHeight - imageRect.bottom)
									/ (ComicConfig.ZOOM - 1))
								touchY = imageRect.bottom
										- (viewHeight - imageRect.bottom)
										/ (ComicConfig.ZOOM - 1);
						} else
							touchY = viewHeight / 2;
					}
				}
				F.out("onDoubleTapEvent down x2=" + touchX + "  y2="
						+ touchY + "   mZoomScal=" + zoomScale + "  rateV"
						+ zoomRate);
				refresh(784);
			}
		}
		return false;
	}

	/**
	 * The view is split into thirds. The center cell posts STATE4. Left-mode example on 720x1280:
	 * x 100 turns to the next page, x 600 to the previous; the middle column turns by its bottom
	 * or top third. Normal mode mirrors this.
	 */
	public boolean onSingleTapConfirmed(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (x > viewWidth / 3 && x < viewWidth * 2 / 3 && y > viewHeight / 3
				&& y < viewHeight * 2 / 3)
			uiHandler.obtainMessage(F.STATE4).sendToTarget();
		if (ComicUtil.getInstance().getPoster() != null && ComicUtil.getInstance().mRunData != null
				&& mCurrPage == ComicUtil.getInstance().mRunData.mPagecount - 1) {
			if (handlePosterTap(x, y)) {
				return false;
			}
		}
		if (ComicConfig.isLeftMode) {
			if (x < viewWidth / 3
					|| (x < viewWidth * 2 / 3 && y > viewHeight * 2 / 3)) {
				turnToNextPage();
			}
			if (x > viewWidth * 2 / 3 || (x > viewWidth / 3 && y < viewHeight / 3))
				turnToPrevPage();
		} else {
			if (x < viewWidth / 3
					|| (x < viewWidth * 2 / 3 && y < viewHeight / 3))
				turnToPrevPage();
			if (x > viewWidth * 2 / 3
					|| (x > viewWidth / 3 && y > viewHeight * 2 / 3))
				turnToNextPage();
		}
		return false;
	}

	/**
	 * Detects taps in the banner strip of height bannerHeight just above imageRect.bottom.
	 * Landscape doubles the strip and gaps. Example width 720: x < 330 posts STATE7 (open VIP), x
	 * > 380 posts STATE8 (ad click). Each viewHeight range applies the same test.
	 */
	private boolean handlePosterTap(float tapX, float tapY) {
		float posterBottomY = imageRect.bottom;
		int bannerHeight = ComicUtil.getInstance().mPosterBannerHeight;
		int leftZoneGap = 90;
		int rightZoneGap = 100;
		if (viewWidth > viewHeight) {
			bannerHeight = bannerHeight * 2;
			leftZoneGap = 90 * 2;
			rightZoneGap = 100 * 2;
		}
		if (viewHeight > 1280 && viewHeight <= 1920) {
			if (tapX < leftZoneGap + (viewWidth / 3) && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE7).sendToTarget();
				return true;
			} else if (tapX > (viewWidth / 3) * 2 - rightZoneGap && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE8).sendToTarget();
				return true;
			}
		} else if (viewHeight > 854 && viewHeight <= 1280) {
			if (tapX < leftZoneGap + (viewWidth / 3) && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE7).sendToTarget();
				return true;
			} else if (tapX > (viewWidth / 3) * 2 - rightZoneGap && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE8).sendToTarget();
				return true;
			}
		} else if (viewHeight > 800 && viewHeight <= 854) {
			if (tapX < leftZoneGap + (viewWidth / 3) && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE7).sendToTarget();
				return true;
			} else if (tapX > (viewWidth / 3) * 2 - rightZoneGap && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE8).sendToTarget();
				return true;
			}
		} else if (viewHeight > 480 && viewHeight <= 800) {
			if (tapX < leftZoneGap + (viewWidth / 3) && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE7).sendToTarget();
				return true;
			} else if (tapX > (viewWidth / 3) * 2 - rightZoneGap && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE8).sendToTarget();
				return true;
			}
		} else {
			if (tapX < leftZoneGap + (viewWidth / 3) && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE7).sendToTarget();
				return true;
			} else if (tapX > (viewWidth / 3) * 2 - rightZoneGap && posterBottomY - tapY < bannerHeight && posterBottomY - tapY > 0) {
				uiHandler.obtainMessage(F.STATE8).sendToTarget();
				return true;
			}
		}
		return false;
	}

	/**
	 * Baselines for this gesture: pinch restart plus the offset and edges that clampScroll uses in
	 * portrait.
	 */
	public boolean onDown(MotionEvent e) {
		isFirstPinch = true;
		downScrollY = bitmapOffsetY;
		downRectTop = (int) imageRect.top;
		downRectBottom = (int) imageRect.bottom;
		return false;
	}

	private boolean isScrolling;
	private float lastDragX;
	private float lastDragY;

	/**
	 * GestureDetector distances are previous minus current position, hence the subtractions. Two
	 * fingers zoom only in epub mode; one finger pans.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		isScrolling = true;
		if (e2.getPointerCount() > 1) {// 有多个触点
			if (ComicConfig.isEpub) {
					if (e2.getAction() == MotionEvent.ACTION_MOVE) {
						float x0 = e2.getX(0);
						float y0 = e2.getY(0);
						float x1 = e2.getX(1);
						float y1 = e2.getY(1);
						if (isFirstPinch) {//是否是初次捏哟
							isFirstPinch = false;
							touchX = (x0 + x1) / 2;
							touchY = (y0 + y1) / 2;
							scrollY2 = bitmapOffsetX;
							scrollY0 = bitmapOffsetY;
							pinchSpacing = (float) Math.sqrt(Math.pow(x0 - x1, 2)
									+ Math.pow(y0 - y1, 2));
						} else {
							float spacing = (float) Math.sqrt(Math.pow(x0 - x1, 2)
									+ Math.pow(y0 - y1, 2));
							// The scale follows the spacing ratio, e.g. 1.2 with fingers moving
							// from 200 to 250 apart gives 1.5, then it is clamped to 0.5–ZOOM.
							zoomScale = zoomScale * spacing / pinchSpacing;
							if (zoomScale > ComicConfig.ZOOM)
								zoomScale = ComicConfig.ZOOM;
							if (zoomScale < 0.5)
								zoomScale = 0.5f;
							// Below 1.0 the focus moves to the view center, and a short portrait
							// image also drops its vertical offset.
							if (zoomScale < 1.0f) {
								if (viewHeight > viewWidth && scaledHeight < viewHeight) {
									touchX = viewWidth / 2;
									touchY = viewHeight / 2;
									bitmapOffsetY = 0;
									bitmapOffsetX = scrollY2 * zoomScale / prevZoomScale
											+ (prevZoomScale - zoomScale) * touchX
											/ prevZoomScale;
								} else {
									touchX = viewWidth / 2;
									bitmapOffsetY = scrollY0 * zoomScale / prevZoomScale
											+ (prevZoomScale - zoomScale) * touchY
											/ prevZoomScale;
									bitmapOffsetX = scrollY2 * zoomScale / prevZoomScale
											+ (prevZoomScale - zoomScale) * touchX
											/ prevZoomScale;
									F.out("scaleY==" + scrollY0 + "---mScrolly=="
											+ bitmapOffsetY + "-----mZoomScale=="
											+ zoomScale + "");
								}
							} else {
								if (viewHeight > viewWidth && scaledHeight < viewHeight) {
									bitmapOffsetY = scrollY0 * zoomScale
											/ prevZoomScale
											+ (prevZoomScale - zoomScale)
											* (touchY - viewHeight / 2)
											/ prevZoomScale;
									bitmapOffsetX = scrollY2 * zoomScale
											/ prevZoomScale
											+ (prevZoomScale - zoomScale) * touchX
											/ prevZoomScale;
								} else {
									bitmapOffsetY = scrollY0 * zoomScale
											/ prevZoomScale
											+ (prevZoomScale - zoomScale) * touchY
											/ prevZoomScale;
									bitmapOffsetX = scrollY2 * zoomScale
											/ prevZoomScale
											+ (prevZoomScale - zoomScale) * touchX
											/ prevZoomScale;
								}
							}
							// The spacing becomes the next move's baseline, but scrollY0, scrollY2
							// and prevZoomScale stay at their pinch-start values.
							pinchSpacing = spacing;
						}
						F.out("mZoomScale =" + zoomScale + "---px=" + touchX
								+ "---py=" + touchY + "----srcrectH==" + imageRect.height());
						refresh(984);
					}
				}
		} else if (e2.getPointerCount() == 1) {
			totalDragX -= distanceX;
			totalDragY -= distanceY;
			lastDragX = distanceX;
			lastDragY = distanceY;

			// Horizontal panning is allowed only when zoomed in; vertical panning whenever the
			// image is taller than the view.
			if (zoomScale > 1.0f) {
				bitmapOffsetX -= distanceX;

				clampScroll();
				refresh(997);
			}

			if (imageRect.height() > viewHeight) {
				bitmapOffsetY -= distanceY;
				clampScroll();
				refresh(1004);
			}
		}
		return false;
	}

	private IAdViewCallBack adViewCallBack;

	public void setOnIAdViewCallBack(IAdViewCallBack callBack) {
		this.adViewCallBack = callBack;
	}

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so drawFrame's
	 * messages from the draw thread reach the listeners on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case F.STATE10:
					if (adViewCallBack != null) {
						adViewCallBack.onPosterHide();
					}
					break;
				case F.STATE2:
					// F.isUpchapter records which boundary was hit before the listener is told: 1
					// for the start, 2 for the end.
					F.isUpchapter = 1;
					stateListener.onUpChapter();
					break;
				case F.STATE3:
					F.isUpchapter = 2;
					stateListener.onDownChapter();
					break;
				case F.STATE1:
					stateListener.queryData(F.PAGENUM, msg.arg1);
					F.out("queryData: " + msg.arg1);
					break;
				case F.STATE4:
					stateListener.onTouchCenter();
					break;
				case F.STATE5:
					stateListener
							.queryData(F.NETSTATE, msg.arg1);
					break;
				case F.STATE7:
					if (adViewCallBack != null) {
						adViewCallBack.onOpenVip();
					}
					break;
				case F.STATE8:
					if (adViewCallBack != null) {
						adViewCallBack.onAdClick(ComicUtil.getInstance().getPoster().getAdInfo());
					}
					break;
				case F.STATE9:
					if (adViewCallBack != null) {
						adViewCallBack.onAdShow(ComicUtil.getInstance().getPoster().getAdInfo());
						ComicUtil.getInstance().posterIsShow = true;
					}
					break;
				default:
					break;
			}
		}
	};
}
