/*
 * Draws a drag-the-piece image puzzle and checks the answer with a server. getData or setData
 * clears state, fetches a challenge (serial number, piece y offset and three image URLs) and
 * downloads the three images on background threads. The main-thread handler collects the results
 * as message 0. Touch handling lets the user drag the piece along x only. On release, submitVerify
 * posts the position in image pixels, the drag time and the last three serial characters,
 * encrypted, and the reply comes back as message 1. The loading and submitting flags are shared by
 * drawing and touch handling and block gestures while either is set.
 */
package com.melvenia.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.async.BackgroundExecutor;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.slideVerify.SlideVerifyDataBean;
import com.melvenia.android.model.bean.slideVerify.SlideVerifyResultBean;
import com.melvenia.android.model.exception.ExceptionResultFactory;
import com.melvenia.common.ApiUrls;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.encrypt.EncryptHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("DrawAllocation")
public class SlideVerifyView extends View {
	/**
	 * Full image, drawn only once the puzzle is solved.
	 */
	private Bitmap srcBitmap;
	/**
	 * Movable piece, scaled by scaleX/scaleY when drawn.
	 */
	private Bitmap blockBitmap;
	/**
	 * Background with the gap, drawn while the puzzle is unsolved.
	 */
	private Bitmap bugBitmap;
	/**
	 * Resting top-left of the piece in view pixels. x stays 0 and y comes from blockY; null until
	 * onDraw computes it.
	 */
	private Point blockStartPoint;
	/**
	 * Current top-left of the piece during a drag; null outside a drag.
	 */
	private Point dragPoint;
	private boolean dragging;
	private boolean success = false;
	/**
	 * Touch x of the previous event, so each move applies only the delta since then.
	 */
	private int touchStartX;
	/**
	 * Challenge id from the server. A submission needs at least three characters, because its last
	 * three go into the answer.
	 */
	private String serialNo;
	private OnVerifyListener verifyListener;
	private TextView messageView;
	private boolean refreshPressed = false;
	/**
	 * The refresh icon fills the right 1/7 of the width and the top 1/5 of the height: in a
	 * 700x300 view, x 600..700 and y 0..60.
	 */
	private float refreshXRatio = 6f / 7f;
	private float refreshYRatio = 1/5f;
	private ScrollView scrollView;
	private ViewPager viewPager;
	private boolean submitting = false;
	private int errorCount = 0;
	/**
	 * Top of the piece in source-image pixels, as sent with the challenge.
	 */
	private int blockY = 0;
	private RelativeLayout progressLayout;
	private TextView progressText;
	
	public SlideVerifyView(Context context) {
		super(context);
		// A view has no parent during construction, so this search only finds something when it is
		// repeated in onAttachedToWindow.
		getParentViewPager();
	}

	public SlideVerifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getParentViewPager();
	}

	public SlideVerifyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getParentViewPager();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getParentViewPager();
	}
	
	public void setOnVerifyListener(OnVerifyListener verifyListener) {
		this.verifyListener = verifyListener;
	}
	
	/**
	 * Keeps walking after a match, so the outermost matching ancestor wins. If none matches,
	 * viewPager keeps its earlier value.
	 */
	private void getParentViewPager() {
        ViewParent parent = getParent();
        while (parent != null) {
        	if(parent instanceof BaseTabFragmentActivity.BaseTabFragmentView) {
        		viewPager = ((BaseTabFragmentActivity.BaseTabFragmentView)parent).getPager();
        	}
            parent = parent.getParent();
        }
	}
	
	/**
	 * EXACTLY uses the spec size and AT_MOST caps defaultSize by it (AT_MOST 150 with default 200
	 * gives 150). UNSPECIFIED gives a fixed 200.
	 */
	private int measureSize(int measureSpec, int defaultSize) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if(specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}else {
			if(specMode == MeasureSpec.AT_MOST) {
				result = Math.min(defaultSize, specSize);
			}else {
				result = 200;
			}
		}
		return result;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureSize(widthMeasureSpec, 200),measureSize(heightMeasureSpec, 200));
	}
	
	/**
	 * View pixels per source-image pixel, recomputed on each draw that has bitmaps. Touch hit
	 * tests and the submitted x reuse the last values; a 300 px image in a 600 px view gives 2.0.
	 */
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		// If both flags are set, the submitting text wins because it is written second.
		if(loading || submitting) {
			if(progressLayout != null) {
				progressLayout.setVisibility(View.VISIBLE);
				if(loading) {
					if(progressText != null) {
						progressText.setText(getResources().getText(R.string.verify_image_loading));
					}
				}
				if(submitting) {
					if(progressText != null) {
						progressText.setText(getResources().getText(R.string.verify_submitting));
					}
				}
				
			}
		}else {
			if(progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
		}
		
		// All three bitmaps are required; otherwise a placeholder or the load-failure image is
		// drawn.
		if(srcBitmap != null && bugBitmap != null && blockBitmap != null) {
		    scaleX = getWidth() / (float)srcBitmap.getWidth();  
		    scaleY = getHeight() / (float)srcBitmap.getHeight();
			if(success) {
				canvas.drawBitmap(srcBitmap, null,
						new Rect(0, 0, getWidth(), getHeight()), paint);
				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.refresh), null,
						new Rect((int)(getWidth() * refreshXRatio), 0, getWidth(), (int)(getHeight() * refreshYRatio)), paint);
			}else {
				canvas.drawBitmap(bugBitmap, null,
						new Rect(0, 0, getWidth(), getHeight()), paint);
				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.refresh), null,
						new Rect((int)(getWidth() * refreshXRatio), 0, getWidth(), (int)(getHeight() * refreshYRatio)), paint);
				// Computed lazily once per challenge. A y of 0 counts as unset, so it is
				// recomputed on every frame when blockY scales to 0.
				if(blockStartPoint == null || blockStartPoint.y == 0)
				{
					int startY = (int)(blockY * scaleY);
					blockStartPoint = new Point(0, startY);
				}
				// During a drag the piece follows dragPoint. Between release and the verify reply,
				// dragging is still true, so the piece stays where it was dropped.
				if(dragging) {
					canvas.drawBitmap(blockBitmap, null,
							new Rect(dragPoint.x, dragPoint.y, dragPoint.x + (int)(blockBitmap.getWidth() * scaleX), dragPoint.y + (int)(blockBitmap.getHeight() * scaleY)), paint);
				}else{
					canvas.drawBitmap(blockBitmap, null,
							new Rect(blockStartPoint.x, blockStartPoint.y, blockStartPoint.x + (int)(blockBitmap.getWidth() * scaleX), blockStartPoint.y + (int)(blockBitmap.getHeight() * scaleY)), paint);
				}
			}
		}else {
			// A flat divider-colored fill means images are still loading; the failure image with a
			// refresh icon means loading ended without all three images.
			if(loading) {
				paint.setColor(getResources().getColor(R.color.divider));
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			}else {
				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.slide_verify_load_fail), null,
						new Rect(0, 0, getWidth(), getHeight()), paint);
				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.refresh), null,
						new Rect((int)(getWidth() * refreshXRatio), 0, getWidth(), (int)(getHeight() * refreshYRatio)), paint);
			}
		}
	}
	
	private final int stateIdle = 0;
	private final int stateActive = 1;
	/**
	 * Holds the drag start timestamp while dragging; on release it is overwritten with the elapsed
	 * milliseconds.
	 */
	private long dragStartTime;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs before the busy check, so parents are kept from stealing every gesture except
		// ACTION_UP, even ones this view then ignores.
		if(scrollView != null && event.getAction() == MotionEvent.ACTION_UP) {
			scrollView.requestDisallowInterceptTouchEvent(false);
		}else if(scrollView != null) {
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		
		if(viewPager != null && event.getAction() == MotionEvent.ACTION_UP) {
			viewPager.requestDisallowInterceptTouchEvent(false);
		}else if(viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		
		// While loading or submitting, neither dragging nor refresh is possible.
		if(submitting || loading) {
			return super.onTouchEvent(event);
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Hit test against the scaled piece bounds with strict inequalities, so a touch
			// exactly on an edge misses.
			if(blockStartPoint != null && event.getX() > blockStartPoint.x && event.getX() < (blockStartPoint.x + blockBitmap.getWidth() * scaleX)
					&& event.getY() > blockStartPoint.y && event.getY() < (blockStartPoint.y + blockBitmap.getHeight() * scaleY)) {
				dragPoint = new Point(blockStartPoint);
				touchStartX = (int)event.getX();
				dragStartTime = System.currentTimeMillis();
				dragging = true;
				invalidate();
			}else if(event.getX() > getWidth() * refreshXRatio - 10f && event.getX() < getWidth() && event.getY() > 0 && event.getY() < getHeight() * refreshYRatio + 10f) {
				refreshPressed = true;
			}else {
				return super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(dragging) {
				dragStartTime = System.currentTimeMillis() - dragStartTime;
				// Submits only with a usable serial and an unsolved puzzle. Otherwise the piece
				// snaps back to rest at once.
				if(serialNo != null && serialNo.length() >=3 && !success) {
					submitting = true;
					// Converts view pixels back to image pixels: x 240 at scale 2.0 submits 120.
					submitVerify((int)(dragPoint.x / scaleX), dragStartTime, serialNo);
				}else {
					dragging = false;
					dragPoint = null;
					touchStartX = 0;
					invalidate();
				}
			}else if(refreshPressed) {
				refreshPressed = false;
				// Refresh acts only if the release also lands in the area, like a button click.
				// The listener hears fail because the old result no longer applies.
				if(event.getX() > getWidth() * refreshXRatio - 10f && event.getX() < getWidth() && event.getY() > 0 && event.getY() < getHeight() * refreshYRatio + 10f) {
					if(messageView != null) {
						messageView.setVisibility(View.GONE);
					}
					if(verifyListener != null) {
						verifyListener.fail();
					}
					getData();
				}
			}else {
				return super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragging) {
				// Redraw depends on the position before this move staying strictly inside the
				// view's width. The update below applies the delta without clamping.
				if(dragPoint.x + blockBitmap.getWidth() * scaleX < getWidth() && dragPoint.x > 0) {
					invalidate();
				}
				// Only x follows the finger; y stays at the resting row.
				dragPoint = new Point((int)(dragPoint.x + event.getX() - touchStartX), dragPoint.y);
				touchStartX = (int)event.getX();
			}else {
				return super.onTouchEvent(event);
			}
			break;
		default:
			return super.onTouchEvent(event);
		}
		
		return true;
	}
	
	private boolean loading = false;
	
	/**
	 * Clears the challenge and enters the loading state. submitting and the message view are left
	 * as they are.
	 */
	private void reset() {
		srcBitmap = null;
		blockBitmap = null;
		bugBitmap = null;
		dragPoint = null;
		blockStartPoint = null;
		dragging = false;
		success = false;
		loading = true;
		touchStartX = 0;
		serialNo = null;

		invalidate();
	}
	
	/**
	 * Resets on the calling thread, then fetches the challenge and starts the image downloads from
	 * a background thread.
	 */
	public void getData() {
		reset();
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ActionResult result = getVerifyData();
				handleVerifyData(result);
			}
		});
	}
	
	/**
	 * Uses a challenge result the caller already has; the images are still downloaded in the
	 * background.
	 */
	public void setData(ActionResult result) {
		reset();
		handleVerifyData(result);
	}
	
	/**
	 * A null result is replaced by a default one. A successful result starts three parallel
	 * downloads, each posting message 0 with the same result, and the handler counts them.
	 */
	private void handleVerifyData(final ActionResult result) {
		if(result == null) {
			ActionResult defaultResult = ActionResult.createDefault();
			handler.obtainMessage(0, defaultResult).sendToTarget();
		}else {
			if (result.isSuccess()) {
						final SlideVerifyDataBean dataBean = (SlideVerifyDataBean)result.data;
						
						BackgroundExecutor.execute(new Runnable() {
							
							@Override
							public void run() {
								srcBitmap = returnBitMap(dataBean.srcImgUrl);
								handler.obtainMessage(0, result).sendToTarget();
							}
						});
						
						BackgroundExecutor.execute(new Runnable() {
							
							@Override
							public void run() {
								blockBitmap = returnBitMap(dataBean.blockImgUrl);
								handler.obtainMessage(0, result).sendToTarget();
							}
						});
						
						BackgroundExecutor.execute(new Runnable() {
							
							@Override
							public void run() {
								bugBitmap = returnBitMap(dataBean.bugImgUrl);
								handler.obtainMessage(0, result).sendToTarget();
							}
						});
				
			} else {
				handler.obtainMessage(0, result).sendToTarget();
			}
		}
	}
	
	/**
	 * Runs the network check off the main thread and posts the reply, or a default result, as
	 * message 1.
	 */
	private void submitVerify(final int x, final long dragStartTime2, final String serialNo2) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ActionResult<SlideVerifyResultBean> result = verifyData(x, dragStartTime2, serialNo2);
				if (result == null) {
					result = ActionResult.createDefault();
				}
				handler.obtainMessage(1, result).sendToTarget();
			}
		});
	}
	
	/**
	 * Replaces the images directly. loading, serialNo and blockY are not changed.
	 */
	public void setBitmap(Bitmap srcBitmap, Bitmap bugBitmap, Bitmap blockBitmap) {
		this.srcBitmap = srcBitmap;
		this.bugBitmap = bugBitmap;
		this.blockBitmap = blockBitmap;
		
		dragPoint = null;
		blockStartPoint = null;
		dragging = false;
		success = false;
		touchStartX = 0;
		
		invalidate();
	}
	
	/**
	 * Downloads all three images one after another on the calling thread through returnBitMap.
	 */
	public void setBitmapUrl(String srcImageUrl, String bugImageUrl, String blockImageUrl) {
		this.srcBitmap = returnBitMap(srcImageUrl);
		this.bugBitmap = returnBitMap(bugImageUrl);
		this.blockBitmap = returnBitMap(blockImageUrl);
		
		dragPoint = null;
		blockStartPoint = null;
		dragging = false;
		success = false;
		touchStartX = 0;
		
		invalidate();
	}
	
	public interface OnVerifyListener {
		void success();
		void fail();
	}

	/**
	 * 从本地或网络地址加载获取bitmap
	 * @param url
	 * @return
	 */
	public Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;

		try {
			in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);

			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			copyStream(in, out);
			out.flush();

			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			dataStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			try {
				if(in != null) {
					in.close();
				}
				if(out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	private final int IO_BUFFER_SIZE = 2 * 1024;
	/**
	 * Copies until read returns -1; closing both streams is left to the caller.
	 */
	private void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * 通过HTTP下载图片并解码，失败时返回null
	 * 
	 * @param url
	 *            the url
	 * 
	 * @return the bitmap
	 */
	public Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		
		if(TextUtils.isEmpty(url)) {
			return null;
		}

		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if(myFileUrl == null) {
			return null;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();

			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * GETs a new challenge; any exception is turned into a result by ExceptionResultFactory
	 * instead of propagating.
	 */
	public ActionResult getVerifyData() {
		try {
			String apiUrl = ApiUrls.getUrl("query_drapimg_code");
			BaseDao client = new BaseDao();
			SlideVerifyDataBean responseBean = client.defaultGetWhitoutCDN(apiUrl, SlideVerifyDataBean.class);
			
			return ResponseBeanFactory.createResponseBean(responseBean, responseBean);

		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionResultFactory.fromException(e);
		}
	}
	
	/**
	 * The answer is x, drag time and the serial's last three characters joined by underscores,
	 * then encrypted. x 120, 850 ms and a serial ending "7a9" give "120_850_7a9". The raw time is
	 * also sent as cost.
	 */
	public ActionResult<SlideVerifyResultBean> verifyData(int x, long dragTime, String serialNo) {
		try {
			String apiUrl = ApiUrls.getUrl("check_drapimg_code");
			BaseDao client = new BaseDao();
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("serial_no", serialNo));
			nvp.add(new BasicNameValuePair("cost", dragTime+""));

			// substring needs at least three characters; the caller checks this before submitting.
			String answer = x + "_" + dragTime + "_" + serialNo.substring(serialNo.length() - 3, serialNo.length());
			nvp.add(new BasicNameValuePair("answer", EncryptHelper.encrypt("YOUR_SECRET_KEY_", answer)));
			
			SlideVerifyResultBean resultBean = client.defaultPostWhitoutCDN(apiUrl, nvp, SlideVerifyResultBean.class);
			
			return ResponseBeanFactory.createResponseBean(resultBean, resultBean);

		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionResultFactory.fromException(e);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ActionResult result = (ActionResult) msg.obj;
			// Message 0 is a challenge load; message 1 is a verify reply.
			if(msg.what == 0) {
				if(result != null && result.isSuccess()) {
					// 三张图片各自回调一次，全部加载完成或回调满三次后结束加载状态
					synchronized (this) {
						loadCounter++;
						if(srcBitmap == null || bugBitmap == null || blockBitmap == null) {
							// Loading ends on the third post even if a download failed. onDraw
							// then shows the failure image because a bitmap is null.
							if(loadCounter != 3) {
								return; 
							}else {
								loadCounter = 0 ;
								loading = false;
							}
						} else {
							loadCounter = 0;
							loading = false;
						}
					}
					
					SlideVerifyDataBean dataBean = (SlideVerifyDataBean)result.data;
					// The challenge data is applied only once loading has finished;
					// blockStartPoint is then derived from blockY in onDraw.
					blockY = dataBean.y;
					serialNo = dataBean.serial_no;
					invalidate();
				}else {
					// A failed or default result ends loading with the bitmaps still null, which
					// shows the failure image.
					loading = false;
					invalidate();
				}
			}else if(msg.what == 1) {
				ImageView im = null;
				submitting = false;
				im = new ImageView(getContext());
				boolean refresh = false;
				if(result != null && result.isSuccess()) {
					SlideVerifyResultBean slideVerifyResultBean = (SlideVerifyResultBean)result.data;
					// Type 0 means solved. Types 1, 2 and 3 and any other value take the failure
					// branch with their own image and color.
					if(slideVerifyResultBean.type == 0) {
						success = true;
						im.setImageResource(R.drawable.slide_verify_sucess);
						if(messageView != null) {
							messageView.setBackgroundColor(getResources().getColor(R.color.color_cc6bd863));
							messageView.setText(slideVerifyResultBean.resMsg);
						}
						
						if(verifyListener != null) {
							verifyListener.success();
						}
					}else {
						success = false;
						if(verifyListener != null) {
							verifyListener.fail();
						}
						if(slideVerifyResultBean.type == 1) {
							im.setImageResource(R.drawable.slide_verify_fail);
							if(messageView != null) {
								messageView.setBackgroundColor(getResources().getColor(R.color.color_ccf74f4f));
								messageView.setText(slideVerifyResultBean.resMsg);
							}
						}else if(slideVerifyResultBean.type == 2) {
							im.setImageResource(R.drawable.slide_verify_overtime);
							if(messageView != null) {
								messageView.setBackgroundColor(getResources().getColor(R.color.color_cc4dbcff));
								messageView.setText(slideVerifyResultBean.resMsg);
							}
							// Types 2 and 3 request a fresh challenge after the reply is shown.
							refresh = true;
						}else if(slideVerifyResultBean.type == 3){
							im.setImageResource(R.drawable.slide_verify_over_count);
							if(messageView != null) {
								messageView.setBackgroundColor(getResources().getColor(R.color.color_ccff772d));
								messageView.setText(slideVerifyResultBean.resMsg);
							}
							refresh = true;
						}else {
							im.setImageResource(R.drawable.slide_verify_overtime);
							if(messageView != null) {
								messageView.setBackgroundColor(getResources().getColor(R.color.color_cc4dbcff));
								messageView.setText(slideVerifyResultBean.resMsg);
							}
						}
					}
					
				}else {
					success = false;
					im.setImageResource(R.drawable.slide_verify_fail);
					if(verifyListener != null) {
						verifyListener.fail();
					}
					if(messageView != null) {
						messageView.setBackgroundColor(getResources().getColor(R.color.color_ccf74f4f));
						// On a failed request the text comes from the result's message rather than
						// a response body.
						messageView.setText(result.message);
					}
				}
				
				if(messageView != null) {
					messageView.setVisibility(View.VISIBLE);
					// Slides the message up from one of its own heights below into place.
					messageView.startAnimation(messageAnimation);
				}
				
				
				// The status icon toast reuses one Toast and is placed at this view's top edge on
				// screen.
				toast.setView(im);
				int[] location = new int[2];
				getLocationOnScreen(location);
				toast.setGravity(Gravity.TOP, 0, location[1]);
				toast.show();
				// The piece returns to its resting spot. After success, onDraw shows the full
				// image instead of the piece.
				dragging = false;
				dragPoint = null;
				touchStartX = 0;
				invalidate();
				
				if(refresh) {
					// Reloading resets success and the bitmaps, so the next challenge starts in
					// the loading state.
					getData();
				}
			}
		};
	};
	
	/**
	 * Starts empty; each setMessageView call adds another translate animation to it.
	 */
	final AnimationSet messageAnimation = new AnimationSet(true);
	
	/**
	 * Counts the download posts for the current load and returns to 0 when loading ends.
	 */
	private int loadCounter = 0;
	/**
	 * Created when the view is constructed and reused for every verify reply.
	 */
	private Toast toast = new Toast(getContext());
	
	public void setMessageView(TextView messageView) {
		this.messageView = messageView;
		// Moves from one own height below to the original position over one second.
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mAnimation.setDuration(1000);
		messageAnimation.addAnimation(mAnimation);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setProgressLayout(RelativeLayout progressLayout) {
		this.progressLayout = progressLayout;
	}
	
	public void setProgressText(TextView progressText) {
		this.progressText = progressText;
	}
}
