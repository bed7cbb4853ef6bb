/*
 * Shows a slider captcha: it fetches challenge data through LoginManager, downloads three images
 * on worker threads, and draws a background with a draggable piece on the row the server returned.
 * Touches either drag the piece sideways or hit a refresh area in the top-right corner. On
 * release, the drag offset is scaled back to source-image pixels and sent with the elapsed time
 * and serial number for checking. Worker results reach the Handler as GET_DATA or VERIFY messages,
 * which update the shared flags and call invalidate so onDraw repaints from them.
 */
package com.melvenia.loginlib.ui.widgets;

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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.slideVerify.SlideVerifyDataBean;
import com.melvenia.loginlib.loginsdk.bean.slideVerify.SlideVerifyResultBean;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.brinevik.core.thread.ExecutorServiceHelp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 滑块验证
 *
 */
@SuppressLint("DrawAllocation")
public class SlideVerifyView extends View {

	/**
	 * All three bitmaps are in source-image pixels: bitmap is drawn after success, bgBitmap while
	 * unverified, and verifyBitmap is the draggable piece; onDraw stretches them with
	 * scaleX/scaleY.
	 */
	private Bitmap bitmap;
	private Bitmap bgBitmap;
	private Bitmap verifyBitmap;

	/**
	 * Held in view coordinates with x fixed at 0; onDraw rebuilds it when null or when its y is 0.
	 */
	private Point startPoint;// 滑块初始位置
	private Point movePoint;// 移动中滑块位置
	private boolean isMoving;// 滑块是否在移动中
	private long time;// 记录拖动滑块所用的时间
	private boolean isSucees = false;// 是否验证通过
	/**
	 * Last finger x, so each ACTION_MOVE shifts the piece by the delta since the previous event
	 * rather than to the absolute finger position.
	 */
	private int moveX;// 上一次手指落在屏幕上的x坐标
	private boolean isRefresh = false;// 是否要刷新验证码
	/**
	 * Fractions of the view size: the refresh icon covers the right seventh and the top fifth,
	 * e.g. a 700x250 view gives the box x 600..700, y 0..50.
	 */
	private float refreshX = 6f / 7;// 刷新按钮的x坐标
	private float refreshY = 1 / 5f;// 刷新按钮的y坐标
	/**
	 * Set on ACTION_UP just before verify() and cleared by the VERIFY message; while true, touches
	 * are not handled here and the progress overlay shows.
	 */
	private boolean BeingVerified = false;// 是否正在验证
	private int verifyX = 0;// 待验证的x坐标
	private int verifyY = 0;// 滑块的y坐标（服务端返回）

	/**
	 * View size divided by source bitmap size, recomputed on every onDraw; e.g. a 600px view over
	 * a 300px image gives 2, so a drag to x=240 is sent as 120.
	 */
	float scaleX = 1;
	float scaleY = 1;

	private OnVerifyListener onVerifyListener;

	private ScrollView scrollView;// 与此控件同在ScrollView内，因为优先处理移动事件，必须使父布局不能拦截touch事件
	private ViewPager viewPager;
	private TextView messageView;
	private RelativeLayout progressLayout;
	private TextView progressText;
	/**
	 * Filled only by setMessageView, and played on messageView after every verify result.
	 */
	final AnimationSet animationSet = new AnimationSet(true);

	private String serialNo;

	/**
	 * Message codes for the Handler: GET_DATA carries challenge loading results, VERIFY carries
	 * check results.
	 */
	private final int GET_DATA = 0;
	private final int VERIFY = 1;

	/**
	 * Counts successful GET_DATA messages, since each of the three image downloads posts one.
	 */
	private int count = 0;

	private boolean isLoading = false;

	/**
	 * Reused for every result; its content view is replaced with a new icon each time.
	 */
	private Toast toast = new Toast(getContext());

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so both
	 * branches touch views and fields on that thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			final ResponseBean response = (ResponseBean) msg.obj;
			if (msg.what == GET_DATA) {
				if (response != null && response.isSuccess()) {
					// Trace: after the first two downloads one bitmap is still null and count is 1
					// or 2, so it returns; the third either finds all three set or reaches count
					// 3, resets the counter and clears loading. A failed download leaves a bitmap
					// null, and onDraw then shows the load-fail image.
					synchronized (this) {
						count++;
						if (bitmap == null || bgBitmap == null || verifyBitmap == null) {
							if (count != 3) {
								return;
							}
							count = 0;
							isLoading = false;
						} else {
							count = 0;
							isLoading = false;
						}
					}
					// verifyY is the piece's row in source pixels; onDraw scales it into
					// startPoint. serialNo must be stored here for a release to trigger
					// verification.
					SlideVerifyDataBean data = (SlideVerifyDataBean) response.result;
					verifyY = data.y;
					serialNo = data.serial_no;
					invalidate();
				} else {
					// Clearing isLoading without bitmaps makes onDraw draw the load-fail image
					// with a refresh icon.
					isLoading = false;
					invalidate();
				}
			} else if (msg.what == VERIFY) {
				// Server type codes: 0 success, 1 failure, 2 timeout, 3 too many attempts,
				// anything else a system error; only 2 and 3 set isFresh to load a new challenge.
				BeingVerified = false;
				boolean isFresh = false;
				final ImageView imageView = new ImageView(getContext());
				if (response != null && response.isSuccess()) {
					SlideVerifyResultBean data = (SlideVerifyResultBean) response.result;
					if (data.type == 0) {
						// 验证成功
						isFresh = false;
						isSucees = true;
						imageView.setImageResource(R.drawable.slide_verify_sucess);
						if (null != messageView) {
							messageView.setBackgroundColor(getResources().getColor(R.color.frame_color_cc6bd863));
							messageView.setText(data.resMsg);
						}
						if (onVerifyListener != null) {
							onVerifyListener.success();
						}
					} else {
						isSucees = false;
						if (onVerifyListener != null) {
							onVerifyListener.fail();
						}

						if (data.type == 1) {// 验证失败
							imageView.setImageResource(R.drawable.slide_verify_fail);
							isFresh = false;
							if (null != messageView) {
								messageView.setBackgroundColor(getResources().getColor(R.color.frame_color_ccf74f4f));
								messageView.setText(data.resMsg);
							}
						} else if (data.type == 2) {// 验证码校验超时
							isFresh = true;
							imageView.setImageResource(R.drawable.slide_verify_overtime);
							if (null != messageView) {
								messageView.setBackgroundColor(getResources().getColor(R.color.frame_color_cc4dbcff));
								messageView.setText(data.resMsg);
							}
						} else if (data.type == 3) {// 错误次数过多
							isFresh = true;
							imageView.setImageResource(R.drawable.slide_verify_over_count);
							if (null != messageView) {
								messageView.setBackgroundColor(getResources().getColor(R.color.frame_color_ccff772d));
								messageView.setText(data.resMsg);
							}
						} else {// 未知错误（系统异常）
							isFresh = false;
							imageView.setImageResource(R.drawable.slide_verify_overtime);
							if (null != messageView) {
								messageView.setBackgroundColor(getResources().getColor(R.color.frame_color_cc4dbcff));
								messageView.setText(data.resMsg);
							}
						}
					}
				} else {
					// verify() swaps a null result for the fail bean, so response is not null here
					// and its message can be shown.
					isSucees = false;
					isFresh = false;
					imageView.setImageResource(R.drawable.slide_verify_fail);
					if (onVerifyListener != null) {
						onVerifyListener.fail();
					}
					if (null != messageView) {
						messageView.setBackgroundColor(getResources().getColor(R.color.frame_color_ccf74f4f));
						messageView.setText(response.message);
					}
				}

				if (null != messageView) {

					messageView.setVisibility(View.VISIBLE);
					messageView.startAnimation(animationSet);
				}

				// Places the result icon at the top of the screen, offset down by this view's
				// screen y so it appears over the captcha.
				toast.setView(imageView);
				int[] location = new int[2];
				SlideVerifyView.this.getLocationOnScreen(location);
				toast.setGravity(Gravity.TOP, 0, location[1]);
				toast.show();
				// Clears the drag so the next draw puts the piece back at startPoint, or shows the
				// full image after a success.
				isMoving = false;
				movePoint = null;
				moveX = 0;
				invalidate();

				// Runs after the reset; getData calls init, which clears the bitmaps and shows the
				// loading state.
				if (isFresh) {
					getData();
				}
			}
		}
	};

	/**
	 * success fires only for type 0; fail fires for every other result, for failed responses and
	 * when refresh is tapped.
	 */
	public interface OnVerifyListener {
		/**
		 * 回调，验证成功
		 */
		void success();

		/**
		 * 回调，验证失败
		 */
		void fail();
	}

	public void setOnVerifyListener(OnVerifyListener onVerifyListener) {
		this.onVerifyListener = onVerifyListener;
	}

	public SlideVerifyView(Context context) {
		super(context);
		getParentViewPager();

	}

	public SlideVerifyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getParentViewPager();
	}

	public SlideVerifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getParentViewPager();

	}

	private void getParentViewPager() {
	}

	/**
	 * The second argument is a fallback size: EXACTLY uses the spec size, AT_MOST the smaller of
	 * the fallback and the spec (AT_MOST 500 gives 200, AT_MOST 150 gives 150), and UNSPECIFIED
	 * gives 200.
	 */
	private int getMeasure(int measureWidth, int measureHeight) {
		int result = 0;
		int specMode = View.MeasureSpec.getMode(measureWidth);
		int specSize = View.MeasureSpec.getSize(measureWidth);

		if (specMode == View.MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == View.MeasureSpec.AT_MOST) {
			result = Math.min(measureHeight, specSize);
		} else {
			result = 200;
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getMeasure(widthMeasureSpec, 200), getMeasure(heightMeasureSpec, 200));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		// If both flags are set, the submitting text wins because it is written last.
		if (isLoading || BeingVerified) {
			if (null != progressLayout) {

				progressLayout.setVisibility(View.VISIBLE);
				if (isLoading) {
					if (null != progressText) {

						progressText.setText(getResources().getText(R.string.verify_image_loading));
					}
				}
				if (BeingVerified) {
					if (null != progressText) {
						progressText.setText(getResources().getText(R.string.verify_submitting));
					}
				}
			}
		} else {
			if (null != progressLayout) {
				progressLayout.setVisibility(View.GONE);
			}
		}

		// All three bitmaps are needed to draw the puzzle; otherwise a loading fill or the
		// load-fail screen is drawn.
		if (bitmap != null && bgBitmap != null && verifyBitmap != null) {

			scaleX = (float) getWidth() / (float) bitmap.getWidth();
			scaleY = (float) getHeight() / (float) bitmap.getHeight();

			if (isSucees) {// 验证成功，显示大图
				canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.refresh), null, new Rect((int) (getWidth() * refreshX), 0, getWidth(), (int) (getHeight() * refreshY)), paint);
			} else {

				canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.refresh), null, new Rect((int) (getWidth() * refreshX), 0, getWidth(), (int) (getHeight() * refreshY)), paint);
				// Computed here rather than on load because the scale depends on the measured view
				// size; with verifyY 0 the y check rebuilds it on every draw.
				if (startPoint == null || startPoint.y == 0) {

					int y = (int) (verifyY * scaleY);

					startPoint = new Point(0, y);

				}

				// While dragging the piece follows movePoint, otherwise it sits at startPoint; its
				// size is the source size times the current scale.
				int x = 0;
				if (isMoving) {

					x = movePoint.x;
					canvas.drawBitmap(verifyBitmap, null, new Rect(x, movePoint.y, x + (int) (verifyBitmap.getWidth() * scaleX), movePoint.y + (int) (verifyBitmap.getHeight() * scaleY)), paint);
				} else {

					x = startPoint.x;
					canvas.drawBitmap(verifyBitmap, null, new Rect(x, startPoint.y, x + (int) (verifyBitmap.getWidth() * scaleX), startPoint.y + (int) (verifyBitmap.getHeight() * scaleY)), paint);
				}
			}

		} else {
			// With no bitmaps, loading shows a flat fill, and a finished load shows the failure
			// image with the refresh icon so the user can retry.
			if (isLoading) {
				paint.setColor(getResources().getColor(R.color.frame_color_f0f0f0));
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			} else {
				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.slide_verify_load_fail), null, new Rect(0, 0, getWidth(), getHeight()), paint);

				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.refresh), null, new Rect((int) (getWidth() * refreshX), 0, getWidth(), (int) (getHeight() * refreshY)), paint);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stops the scroll parent and pager from taking over the gesture while a finger is down,
		// and gives control back on ACTION_UP.
		if (scrollView != null && event.getAction() == MotionEvent.ACTION_UP) {
			scrollView.requestDisallowInterceptTouchEvent(false);
		} else if (scrollView != null) {
			scrollView.requestDisallowInterceptTouchEvent(true);
		}

		if (viewPager != null && event.getAction() == MotionEvent.ACTION_UP) {
			viewPager.requestDisallowInterceptTouchEvent(false);
		} else if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}

		// The intercept requests above still run, but dragging and refresh are ignored while an
		// image load or a check is pending.
		if (BeingVerified || isLoading) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Hit test against the piece's scaled box at its resting position; a hit starts
				// the drag and the timer.
				if (startPoint != null
						&& event.getX() > startPoint.x
						&& event.getX() < startPoint.x + verifyBitmap.getWidth() * scaleX
						&& event.getY() > startPoint.y
						&& event.getY() < startPoint.y + verifyBitmap.getHeight() * scaleY) {
					movePoint = new Point(startPoint);
					moveX = (int) event.getX();
					time = System.currentTimeMillis();
					isMoving = true;
					invalidate();
				} else if (event.getX() > getWidth() * refreshX - 10 && event.getX() < getWidth() && event.getY() > 0 && event.getY() < getHeight() * refreshY + 10) {
					isRefresh = true;

				} else {
					return super.onTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isMoving) {// 判断上次是否触摸该控件，防止该事件被别的控件捕获
					// time changes here from the press timestamp to the gesture length in
					// milliseconds.
					time = System.currentTimeMillis() - time;
					// A check is sent only with a serial number of at least 3 characters and no
					// earlier success; otherwise the piece snaps back.
					if (null != serialNo && serialNo.length() >= 3 && !isSucees) {
						BeingVerified = true;
						int x = (int) (movePoint.x / scaleX);
						verify(x, time, serialNo);
					} else {
						isMoving = false;
						movePoint = null;
						moveX = 0;
						invalidate();
					}
				} else if (isRefresh) {
					isRefresh = false;
					if (event.getX() > getWidth() * refreshX - 10 && event.getX() < getWidth() && event.getY() > 0 && event.getY() < getHeight() * refreshY + 10) {

						if (null != messageView) {
							messageView.setVisibility(View.GONE);
						}
						// Reports fail because a new challenge voids any earlier success.
						getData();
						if (onVerifyListener != null) {
							onVerifyListener.fail();
						}

					}
				} else {
					return super.onTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isMoving) {
					// The test uses the position before this event's delta and only decides
					// whether to redraw; e.g. from x=0 a 15px move skips the redraw (0 is not > 0)
					// but still sets x to 15.
					if (movePoint.x + verifyBitmap.getWidth() * scaleX < getWidth() && movePoint.x > 0) {
						invalidate();
					}
					movePoint = new Point((int) (movePoint.x + event.getX() - moveX), movePoint.y);
					moveX = (int) event.getX();
				} else {
					return super.onTouchEvent(event);
				}
				break;
			default:
				return super.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Returns to an empty loading state; a null serialNo blocks verification until new challenge
	 * data arrives.
	 */
	private void init() {
		bitmap = null;
		verifyBitmap = null;
		bgBitmap = null;
		movePoint = null;
		startPoint = null;
		isMoving = false;
		isSucees = false;
		isLoading = true;
		moveX = 0;
		serialNo = null;
		invalidate();
	}

	/**
	 * 通过url获取图片
	 */
	public void getData() {
		// init runs on the caller's thread; the challenge request and then getImageData run on an
		// executor thread.
		init();
		ExecutorServiceHelp.executeDisplay(new Runnable() {
			@Override
			public void run() {
				ResponseBean<SlideVerifyDataBean> response = LoginManager.queryDrapimgCode(getContext());
				getImageData(response);
			}
		});
	}

	/**
	 * 外部宿主调用setData的方式后，要手动重置校验框时，要调用此代码
	 */
	public void setData(ResponseBean response) {
		// For hosts that already have the challenge response: it resets the view and downloads the
		// images it names.
		init();
		getImageData(response);
	}

	/**
	 * A null response becomes a fail bean and an unsuccessful one is posted once; a successful one
	 * starts three parallel downloads, each posting the same response after assigning its bitmap.
	 */
	private void getImageData(final ResponseBean response) {
		if (response == null) {
			handler.obtainMessage(GET_DATA, ResponseBean.getFailBean()).sendToTarget();
		} else {
			if (response.isSuccess()) {
				final SlideVerifyDataBean data = (SlideVerifyDataBean) response.result;
				ExecutorServiceHelp.executeDisplay(new Runnable() {
					@Override
					public void run() {
						bitmap = returnBitMap(data.srcImgUrl);
						handler.obtainMessage(GET_DATA, response).sendToTarget();
					}
				});
				ExecutorServiceHelp.executeDisplay(new Runnable() {
					@Override
					public void run() {
						verifyBitmap = returnBitMap(data.blockImgUrl);
						handler.obtainMessage(GET_DATA, response).sendToTarget();
					}
				});
				ExecutorServiceHelp.executeDisplay(new Runnable() {
					@Override
					public void run() {
						bgBitmap = returnBitMap(data.bugImgUrl);
						handler.obtainMessage(GET_DATA, response).sendToTarget();
					}
				});
			} else {
				handler.obtainMessage(GET_DATA, response).sendToTarget();
			}
		}
	}

	/**
	 * @param x
	 *            横坐标
	 * @param time
	 *            验证过程所需时间
	 * @param serialNo
	 *            验证码编码
	 */
	private void verify(final int x, final long time, final String serialNo) {
		// The check runs off the UI thread; a null result becomes a fail bean so the VERIFY branch
		// always gets a response.
		ExecutorServiceHelp.executeDisplay(new Runnable() {
			@Override
			public void run() {
				ResponseBean<SlideVerifyResultBean> response = LoginManager.checkDrapimgCode(getContext(), x, time, serialNo);
				if (response == null) response = ResponseBean.getFailBean();
				handler.obtainMessage(VERIFY, response).sendToTarget();
			}
		});
	}

	/**
	 * 设置验证码滑块
	 *
	 * @param bitmap
	 *            原图
	 * @param bgBitmap
	 *            背景
	 * @param verifyBitmap
	 *            待验证滑块
	 */
	public void setBitmap(Bitmap bitmap, Bitmap bgBitmap, Bitmap verifyBitmap) {
		// Resets the drag and the success flag but leaves isLoading and serialNo alone, so a
		// release verifies only if an earlier load stored a serial number.
		this.bitmap = bitmap;
		this.bgBitmap = bgBitmap;
		this.verifyBitmap = verifyBitmap;
		movePoint = null;
		startPoint = null;
		isMoving = false;
		isSucees = false;
		moveX = 0;
		invalidate();
	}

	/**
	 * 设置验证码滑块
	 */
	public void setBitmapUrl(String bitmapUrl, String bgUrl, String verifyUrl) {
		// Three sequential downloads run on the calling thread, which blocks until all finish;
		// each failure leaves that bitmap null.
		this.bitmap = returnBitMap(bitmapUrl);
		this.bgBitmap = returnBitMap(bgUrl);
		this.verifyBitmap = returnBitMap(verifyUrl);
		movePoint = null;
		startPoint = null;
		isMoving = false;
		isSucees = false;
		moveX = 0;
		invalidate();
	}

	/**
	 * @param url
	 *            图片地址
	 * @return 根据传进来的url获取图片
	 */
	public Bitmap GetLocalOrNetBitmap(String url) {
		// Buffers the whole response in memory in 2 KB reads before decoding; an IOException
		// yields null, and the finally block closes the streams again if the try stopped early.
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			out.flush();
			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			in.close();
			out.close();
			dataStream.close();

		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Used for both stream buffers and the copy chunk, in bytes.
	 */
	private final int IO_BUFFER_SIZE = 2 * 1024;

	/**
	 * Copies until read returns -1 (end of stream); closing either stream is left to the caller.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * 根据url地址获取bitmap
	 */
	public Bitmap returnBitMap(String url) {
		// Returns null for an empty or malformed URL, on an IOException, or when BitmapFactory
		// cannot decode the data.
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(url)) {
			return bitmap;
		}
		URL NewUrl = null;
		try {
			NewUrl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		if (NewUrl == null) {
			return bitmap;
		}

		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) NewUrl.openConnection();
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

	public void setMessageView(TextView message) {
		messageView = message;
		// Slides the message up from one own-height below to its place over 1000 ms; each call
		// adds another such animation to the shared set.
		TranslateAnimation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,

				Animation.RELATIVE_TO_SELF, 0.0f,

				Animation.RELATIVE_TO_SELF, 1.0f,

				Animation.RELATIVE_TO_SELF, 0.0f);
		ani.setDuration(1000);
		AnimationSet as = animationSet;
		as.addAnimation(ani);
	}

	/**
	 * The parent whose intercept is turned off during a gesture in onTouchEvent.
	 */
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * 返回验证是否通过
	 */
	public boolean isSuccess() {
		// Result of the last check; init, setBitmap and setBitmapUrl reset it to false.
		return isSucees;
	}

	public void setProgressLayout(RelativeLayout progressLayout) {
		// Shown or hidden by onDraw according to isLoading and BeingVerified.
		this.progressLayout = progressLayout;
	}

	public void setProgressText(TextView progressText) {
		// Receives the loading or submitting text in onDraw, but only when progressLayout is also
		// set.
		this.progressText = progressText;
	}

}
