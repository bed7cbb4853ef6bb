/*
 * Buffering overlay with an optional tip line. show() also raises the view above its siblings, and
 * both show and hide do nothing when visibility already matches.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 缓冲界面组件
 *
 */
public class AnimationBufferLayout extends LinearLayout {
	private TextView tipsText;

	public AnimationBufferLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_buffer_layout, this);

		tipsText = (TextView) findViewById(R.id.tips);
	}

	public void setTipsVisible(boolean isVisible) {
		tipsText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void setTips(String tips) {
		tipsText.setText(tips);
	}

	public void hide() {
		if (isShowing()) {
			setVisibility(View.GONE);
		}
	}

	public void show() {
		if (!isShowing()) {
			setVisibility(View.VISIBLE);
			// Raised to the top only when it becomes visible, so it draws over sibling player
			// views.
			bringToFront();
		}
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}
}
