/*
 * Builds a custom toast view once in the constructor: a rounded box in 80%-opaque black holding a
 * single line of white 12sp text. Each show call creates a new short Toast pinned to the top of
 * the screen at the given vertical offset and reuses that same view.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.util.ResourceUtils;

/**
 * 自定义Toast控件
 */
public final class ToastView {

	private Context context;
	
	private View layout;
	
	private TextView message;
	
	public ToastView(Context context, String text){
		this.context = context;
		LinearLayout linearLayout = new LinearLayout(this.context);
		
		int cornerRadius = ResourceUtils.dpToPx(this.context, 2);
		//圆角控制点数组
		float[] outer = new float[] { cornerRadius, cornerRadius,cornerRadius, 
				cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };

		//创建填充区域
		RoundRectShape rr1 = new RoundRectShape(outer, null, null);
		ShapeDrawable shapeDrawable1 = new ShapeDrawable(rr1);
		// ARGB with alpha 0xcc (204 of 255), a mostly opaque black behind the white text.
		shapeDrawable1.getPaint().setColor(0xcc000000);
		linearLayout.setBackgroundDrawable(shapeDrawable1);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams (
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		message = new TextView(this.context);
		
		LinearLayout.LayoutParams params = new 
			LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.dpToPx(this.context, 25));
		params.setMargins(ResourceUtils.dpToPx(this.context, 30), 0, ResourceUtils.dpToPx(this.context, 30), 0);
		message.setLayoutParams(params);

		message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		message.setTextColor(Color.WHITE);
		// A plain number is taken as sp, so the text follows the user's font scale.
		message.setTextSize(12);
		message.setText(text);
		linearLayout.addView(message);
		
		this.layout = linearLayout;
	}
	
	public final void show(int yoffset) {
		Toast toast = new Toast(this.context);
		// The y offset is measured down from the top edge.
		toast.setGravity(Gravity.TOP, 0, yoffset);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
