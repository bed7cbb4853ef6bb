/*
 * A single-line masked text field that draws its own 1dp underline and handles taps on its own
 * icons. The underline uses underlineColor when focused and gray otherwise. A show/hide toggle
 * sits in the right compound-drawable slot, and a clear icon is painted in onDraw just left of it.
 * Both constructors style the view and then call init, which loads the icons, sets the starting
 * compound drawables and registers the view as its own focus and text listener. Those callbacks
 * keep showClear true only while the field is focused and non-empty. On ACTION_UP, onTouchEvent
 * flips masking when the toggle area is hit and empties the text when the clear band is hit.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.ResourceUtils;

/**
 * 带删除按钮的密码输入框
 */
public class PasswordEditText extends EditText implements TextWatcher, View.OnFocusChangeListener{

	/**
	 * 是否获取了焦点
	 */
	private boolean hasFocus;
	
	/**
	 * 是否显示明文密码
	 */
	private boolean passwordVisible;

	/**
	 * 是否显示删除按钮
	 */
	private boolean showClear;

	/**
	 * The clear icon is only painted in onDraw. The visible and invisible icons alternate as the
	 * right compound drawable. The normal and focused icons fill the left slot and stay null
	 * unless showLeftIcon is set.
	 */
	private Drawable clearIcon, invisibleIcon, visibleIcon, normalIcon, focusedIcon;

	/**
	 * 是否显示左侧图标
	 */
	private boolean showLeftIcon = false;
	
	/**
	 * 底线颜色
	 */
	private int underlineColor;
	
	/**
	 * Kept for the dp-to-pixel conversions in measuring, drawing, touch handling and icon sizing.
	 */
	private Context context;
	
	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		//获取配置文件中的属性
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "PasswordEditText"));
		// Falls back to gray when the attribute is absent; besides the focused underline it also
		// tints the focused left icon.
		underlineColor = a.getColor(
			ResourceUtil.getStyleable(context, "PasswordEditText_sso_underline_color"), 
			Color.GRAY);
		// Read before init(), which uses it to decide whether to load and tint the left icons.
		showLeftIcon = a.getBoolean(ResourceUtil.getStyleable(context,
				"PasswordEditText_sso_show_left_icon"), false);
		a.recycle(); 
		
		this.context = context;
		
		//去除输入框的底色
		this.setBackgroundDrawable(null);
		//强制单行
		this.setSingleLine(true);
		this.setGravity(Gravity.BOTTOM);
		this.setTextColor(Color.BLACK);
		this.setHintTextColor(0xFFA4A4A4);
		
		//限制输入字符数目为16个字符
		this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		
		//设置密码
		this.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		init();
	}
	
	public PasswordEditText(Context context, AttributeSet attrs){
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	/**
	 * Code-only path with an explicit underline color; unlike the XML path it adds no 16-character
	 * length filter, and showLeftIcon keeps its false default.
	 */
	public PasswordEditText(Context context, int color){
		super(context);
		
		this.context = context;
		
		//去除输入框的底色
		this.setBackgroundDrawable(null);
		//强制单行
		this.setSingleLine(true);
		this.setGravity(Gravity.BOTTOM);
		this.setTextColor(Color.BLACK);
		this.setHintTextColor(0xFFA4A4A4);
		
		//设置密码
		this.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		try{
			underlineColor = color;
			
		}catch(Resources.NotFoundException e){
			LogUtil.error(e.getLocalizedMessage(), e);
		}catch(Exception e){
			LogUtil.error(e.getLocalizedMessage(), e);
		}
		
		init();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Padding is reset on every measure, overriding XML padding; the 10dp right padding feeds
		// getPaddingRight() and getTotalPaddingRight(), which both touch regions depend on.
		this.setPadding(0, 
			ResourceUtils.dpToPx(context, 6), 
			ResourceUtils.dpToPx(context, 10), 
			ResourceUtils.dpToPx(context, 6));
	}
	
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeWidth(ResourceUtils.dpToPx(context, 1));
		if (this.isFocusable() && isFocused()) {
			p.setColor(underlineColor);
		} else {
			p.setColor(0xFFA4A4A4);
		}

		canvas.save();
		int clearWidth = ResourceUtils.dpToPx(context, 20);
		int clearHeight = ResourceUtils.dpToPx(context, 20);
		int fullWidth = getWidth();
		int fullHeight = getHeight();
		// Centers the 20dp clear icon vertically; e.g. height 48px with a 20px icon gives
		// (48-20)>>1 = 14.
		int yStart = (fullHeight - clearWidth) >> 1;
		//右侧间距
		int margin = ResourceUtils.dpToPx(context, 10);
		
		// The clear icon spans from 60dp to 40dp left of the right edge, placing it left of the
		// toggle icon; bounds are recomputed each draw so size changes are followed.
		clearIcon.setBounds(fullWidth - clearHeight * 2 - margin * 2, yStart, fullWidth
				- clearHeight - margin * 2, yStart + clearWidth);
		
		if (showClear){
			clearIcon.draw(canvas);
		}

		// Adding the scroll offsets keeps the underline at the visible bottom even when long text
		// scrolls the content, and lifting it 1dp keeps the stroke inside the view.
		canvas.drawLine(getScrollX(), getHeight() + getScrollY() 
			- ResourceUtils.dpToPx(context, 1), getWidth() + getScrollX(), getHeight()
				+ getScrollY() - ResourceUtils.dpToPx(context, 1), p);
		
		// Called last so the text and compound drawables paint over the underline and clear icon.
		super.onDraw(canvas);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Each icon is loaded only when still null, so a repeated init reuses the drawables
		// already held.
		if (clearIcon == null) {
			clearIcon = ResourceUtils.loadDrawable(context, "clear_edt");
		}
		
		if (visibleIcon == null) {
			visibleIcon = ResourceUtils.loadDrawable(context, "visiable");
		}
		
		if (invisibleIcon == null) {
			invisibleIcon = ResourceUtils.loadDrawable(context, "unvisiable");
		}
		
		// setCompoundDrawables uses each drawable's current bounds instead of intrinsic size, so
		// these 20dp bounds must be set before updateDrawables runs.
		visibleIcon.setBounds(0, 0, ResourceUtils.dpToPx(context, 20),
				ResourceUtils.dpToPx(context, 20));
		invisibleIcon.setBounds(0, 0, ResourceUtils.dpToPx(context, 20),
				ResourceUtils.dpToPx(context, 20));
		
		//loadLeftIcon
		if (showLeftIcon) {
			if (normalIcon == null) {
				normalIcon = ResourceUtils.loadDrawable(context, "pwd_normal");
			}
			if (focusedIcon == null) {
				focusedIcon = ResourceUtils.loadDrawable(context, "pwd_normal");
			}
			if (focusedIcon != null && normalIcon != null) {
				// wrap returns a drawable that may differ from its input, so the fields are
				// replaced with the tinted results before their bounds are set.
				normalIcon = tint(normalIcon, ColorStateList.valueOf(0xFFA4A4A4));
				focusedIcon = tint(focusedIcon,
						ColorStateList.valueOf(underlineColor));

				normalIcon.setBounds(0, 0, ResourceUtils.dpToPx(context, 20),
						ResourceUtils.dpToPx(context, 20));
				focusedIcon.setBounds(0, 0, ResourceUtils.dpToPx(context, 20),
						ResourceUtils.dpToPx(context, 20));
			}
		}
		// Starting state is masked text and no focus, so the invisible icon is shown on the right.
		updateDrawables(passwordVisible, hasFocus);

		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}
	
	private static Drawable tint(final Drawable drawable,
			final ColorStateList colorStateList) {
		final Drawable result = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(result, colorStateList);
		return result;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 is the right compound drawable, the show/hide toggle.
			if (getCompoundDrawables()[2] != null) {

				// The hit area runs from where the total right padding begins to where the plain
				// 10dp padding starts, which is the toggle icon's column.
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					// The text switches between plain (HideReturns) and masked (Password), and the
					// right icon is swapped to match.
					passwordVisible = !passwordVisible;
					if (passwordVisible) {
						this.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
					} else {
						this.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
					}
					updateDrawables(passwordVisible, hasFocus);
				}
			}

			if (showClear) {
				// A 20dp band from 30dp to 10dp left of the total right padding, checked only
				// while the clear icon is showing.
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight() - ResourceUtils.dpToPx(
						context, 30))
						&& (event.getX() < ((getWidth() - getTotalPaddingRight() - ResourceUtils
								.dpToPx(context, 10))));

				if (touchable) {
					// Emptying the text fires onTextChanged, which turns showClear off because the
					// length is now zero.
					setText("");
				}
			}
		}
		// The event is passed on in every case, so cursor placement and focus still work after an
		// icon tap.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Stored for onTextChanged, which has no focus argument of its own.
		this.hasFocus = hasFocus;
		updateDrawables(passwordVisible, hasFocus);

		// While focused, the clear icon depends on whether there is text; losing focus hides it
		// regardless.
		if (hasFocus) {
			if (getText().length() > 0) {
				showClear = true;
			} else {
				showClear = false;
			}
		} else {
			showClear = false;
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Same rule as onFocusChange, applied to the new text length.
		if (hasFocus) {
			if (s.length() > 0) {
				showClear = true;
			} else {
				showClear = false;
			}
		} else {
			showClear = false;
		}

		updateDrawables(passwordVisible, hasFocus);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	private void updateDrawables(boolean visible, boolean hasFocus) {
		// With showLeftIcon false both left fields are null, so the left slot stays empty.
		Drawable leftIcon = hasFocus ? focusedIcon : normalIcon;
		Drawable rightIcon = visible ? visibleIcon : invisibleIcon;

		setCompoundDrawables(leftIcon, null, rightIcon, null);
	}
}
