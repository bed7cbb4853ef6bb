/*
 * A Button with a state-dependent rounded background and text color. When enabled and not pressed,
 * it draws a 5dp-radius rectangle filled with the given color and white text. When pressed or
 * disabled, it draws a gray outlined rectangle with gray text. Text is centered with zero padding.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.Button;

import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtils;

/**
 * 圆角按钮控件
 * 可用时为填充圆角矩形，按下或不可用时为描边圆角矩形，文字居中
 */
public class StrokeCircleButton extends Button{

	/**
	 * An empty spec matches any state, so it serves as the fallback entry.
	 */
	public static int[] emptyState = new int[] { };
	
	/**
	 * Matches only when the button is both pressed and enabled.
	 */
	public static int[] pressedState = new int[] {
		android.R.attr.state_pressed, 
		android.R.attr.state_enabled 
	};
	/**
	 * A negative attribute means the state must be absent, so this matches a disabled button.
	 */
	public static int[] disabledState = new int[] { -android.R.attr.state_enabled  };
	
	/**
	 * 圆角矩形半径
	 */
	private int cornerRadius = 0;
	
	/**
	 * 背景色
	 */
	private int fillColor = Color.BLUE;
	
	/**
	 * 描边颜色
	 */
	private int strokeColor = 0xFFCFCFCF;
	
	/**
	 * 文字颜色
	 */
	private int textColor = Color.WHITE;
	
	/**
	 * 按下或不可用时文字颜色
	 */
	private int disabledTextColor = 0xFFCFCFCF;
	
	public StrokeCircleButton(Context context, int color) {
		super(context);
		try{
			fillColor = color;
		}catch(Resources.NotFoundException e){
			LogUtil.error(e.getLocalizedMessage(), e);
		}catch(Exception e){
			LogUtil.error(e.getLocalizedMessage(), e);
		}
		
		strokeColor = 0xFFA4A4A4;
		
		// The eight entries of outer below are x/y radius pairs for the four corners, all set to
		// this value.
		cornerRadius = ResourceUtils.dpToPx(context, 5);
		
		//强制居中
		this.setGravity(Gravity.CENTER);
		this.setPadding(0, 0, 0, 0);
		
		//圆角控制点数组
		float[] outer = new float[] { cornerRadius, cornerRadius,cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,cornerRadius };
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		//创建填充区域
		RoundRectShape rr1 = new RoundRectShape(outer, null, null);
		ShapeDrawable shapeDrawable1 = new ShapeDrawable(rr1);
		shapeDrawable1.getPaint().setColor(fillColor);
		shapeDrawable1.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

		//创建描边区域
		float[] outerR = new float[] { cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,cornerRadius };
		RoundRectShape rr2 = new RoundRectShape(outerR, null,null);
		ShapeDrawable shapeDrawable2 = new ShapeDrawable(rr2);
		shapeDrawable2.getPaint().setColor(strokeColor);
		shapeDrawable2.getPaint().setAntiAlias(true);
		// Outline only; the fill shape below uses FILL_AND_STROKE, so the two states differ in
		// style as well as color.
		shapeDrawable2.getPaint().setStyle(Paint.Style.STROKE);
		
		// 设置Button处于各状态下的背景
		stateListDrawable.addState(pressedState,shapeDrawable2);
		stateListDrawable.addState(disabledState, shapeDrawable2);
		// StateListDrawable uses the first matching entry, so the match-all emptyState must be
		// added last or it would hide the other two.
		stateListDrawable.addState(emptyState, shapeDrawable1);
		
		//设置背景
		StrokeCircleButton.this.setBackgroundDrawable(stateListDrawable);

		//设置Button处于各种状态下字体的颜色
		ColorStateList csl = new ColorStateList(new int[][] { pressedState,  disabledState, emptyState }, new int[] { 
				disabledTextColor, disabledTextColor, textColor	});
		
		//设置文字颜色
		this.setTextColor(csl);
	}
}
