/*
 * LinearLayout that inflates a given layout and adds it once, centred horizontally at wrap-content
 * size; the one-argument constructor is private, so callers must pass a layout id.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @Description: 对话框
 * @File: CustomScrollLoadingDialog.java
 */
public class CustomScrollLoadingDialog extends LinearLayout {
	private CustomScrollLoadingDialog(Context context) {
		super(context);
	}
	
	public CustomScrollLoadingDialog(Context context,int layoutId) {
		this(context);
		// Not attached on inflation, so the addView below adds it exactly once with its own
		// wrap-content params.
		View v = LayoutInflater.from(context).inflate(layoutId, this, false);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams parms = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(v, parms);
	}
	
}
