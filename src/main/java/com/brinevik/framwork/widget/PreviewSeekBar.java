/*
 * A SeekBar that shows a popup with a preview image and a page number while it is touched. A down
 * or move shows the popup anchored to the bar, and an up or cancel dismisses it. Each draw moves
 * the popup over the thumb's position. setPreview supplies the bitmap and a zero-based position
 * and uses a bundled default image when the bitmap is null. Turning touch off consumes events
 * without moving the thumb.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.util.NumberFormatter;

public class PreviewSeekBar extends SeekBar {

	// 这个控制预览SeekBar后预览imageView的位置

	private int[] location;
	private Context context;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private View popupView;
	private ImageView previewImage;
	private TextView previewText;
	private Bitmap defaultPreview;
	/**
	 * Pixels removed from the track width when placing the thumb; half of it is added back to
	 * center the popup.
	 */
	private final int thumbOffset = 25;

	private boolean touchEnabled = true;

	public PreviewSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPopup();

		initDefaults();
	}

	private void initPopup() {
		inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.comic_pop_preview, null);
		previewImage = (ImageView) popupView
				.findViewById(R.id.previewImageView);
		previewText = (TextView) popupView.findViewById(R.id.previewTextView);

		// The freshly inflated view has not been laid out, so these sizes are 0; onDraw later
		// supplies the measured size through update.
		popupWindow = new PopupWindow(popupView, popupView.getWidth(),
				popupView.getHeight(), true);
	}

	private void initDefaults() {// 载圖
		Resources res = context.getResources();
		defaultPreview = BitmapFactory.decodeResource(res,
				R.drawable.favorite_simple);
		location = new int[2];
	}

	public void setPreview(Bitmap b, int position) {
		if (b != null) {
			previewImage.setImageBitmap(b);
			// The shown number is one-based, so position 0 displays "1".
			previewText.setText("" + (position + 1)); // PageNum start at 1
		} else {
			previewImage.setImageBitmap(defaultPreview);
			previewText.setText("" + (position + 1));
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (touchEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: // 按下
				this.getLocationOnScreen(location);
				// The x offset is the touch x within the bar and the y offset is the bar's top on
				// screen.
				popupWindow.showAsDropDown(this, (int) ev.getX(),
						location[1]);
				break;
			case MotionEvent.ACTION_UP: // 離開
			case MotionEvent.ACTION_CANCEL:
				// The popup is shown on down and on every move, and is dismissed on UP or CANCEL.
				popupWindow.dismiss();
				break;
			case MotionEvent.ACTION_MOVE: // 中間
				this.getLocationOnScreen(location);
				popupWindow.showAsDropDown(this, (int) ev.getX(),
						location[1]);

				break;
			}
			return super.onTouchEvent(ev);
		}
		// When disabled, super is not called, so the progress does not change.
		return true;
	}

	private int measureWidth(View pView) {
		// Unspecified specs let the popup content report its natural size.
		pView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return pView.getMeasuredWidth();
	}

	private int measureHeight(View pView) {
		pView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return pView.getMeasuredHeight();

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int x = 0;
		try {
			// Thumb x scales progress over the track: progress 50 of 100 on a 525 px bar gives
			// 250. A max of 0 throws ArithmeticException, and x stays 0.
			x = getProgress() * (getWidth() - thumbOffset) / getMax();

		} catch (java.lang.ArithmeticException e) {
			x = 0;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		int y = NumberFormatter.getScreenHeight(context);

		// update the popup position
		super.onDraw(canvas);
		if (popupWindow != null) {
			try {
				getLocationOnScreen(location);
				// Centers the popup on the thumb by subtracting half its width and adding 12
				// (25/2). Its y is the height returned by NumberFormatter minus the bar's screen
				// top.
				popupWindow.update(x + location[0]
						- measureWidth(popupView) / 2 + thumbOffset / 2, y
						- location[1], measureWidth(popupView),
						measureHeight(popupView));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDraw(canvas);
	}

	public void setTouchEnabled(boolean enable) {
		this.touchEnabled = enable;

	}
}
