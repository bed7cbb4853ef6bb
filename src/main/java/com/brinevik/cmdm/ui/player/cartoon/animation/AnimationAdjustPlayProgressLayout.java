/*
 * Overlay that shows a target playback time and a fast-forward or rewind icon while the user
 * seeks. Call setTotal before setCurrentProgress, since the upper clamp uses total. setImg
 * compares against the previous progress, so the field is updated last.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.DateUtils;

/**
 * 播放进度调节组件
 *
 */
public class AnimationAdjustPlayProgressLayout extends LinearLayout {
	private ImageView tipsImage;
	private TextView positionText;
	/**
	 * Kept already clamped; setImg reads it as the previous value.
	 */
	private int currentProgress = 0;
	private int total = 0;
	/**
	 * Remembers which icon is shown, so the drawable is set only when the direction changes.
	 */
	private boolean fastForward = false;

	public AnimationAdjustPlayProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.activity_adjust_play_progress_layout, this);

		tipsImage = (ImageView) findViewById(R.id.tipsImageView);
		positionText = (TextView) findViewById(R.id.descPlayPositionTextView);
	}

	public void show() {
		if (!isShowing()) {
			setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (isShowing()) {
			setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	/**
	 * 设置当前进度
	 *
	 * @param currentProgress 当前进度
	 */
	public void setCurrentProgress(int currentProgress) {
		// 限制在0～视频时长范围内
		currentProgress = currentProgress < 0 ? 0 :
				(total == 0 ? currentProgress
						: (currentProgress > total ? total : currentProgress));

		// Must run before the field is assigned below, because setImg compares the new value with
		// the old one.
		setImg(currentProgress);
		setDesc(currentProgress);
		this.currentProgress = currentProgress;
	}

	/**
	 * 更改界面显示图片
	 *
	 * @param currentProgress 当前进度
	 */
	private void setImg(int currentProgress) {
		// Forward when moving later or sitting exactly at the end. Example: previous 5000 and new
		// 3000 gives rewind. Any value equal to total gives fast-forward.
		boolean newFastForward = this.currentProgress < currentProgress || currentProgress == total;
		if (newFastForward != fastForward) {
			fastForward = newFastForward;

			if (fastForward) {
				tipsImage.setImageResource(R.drawable.ic_cartoon_fast);
			} else {
				tipsImage.setImageResource(R.drawable.ic_cartoon_rewind);
			}
		}
	}

	/**
	 * 更改文字说明
	 *
	 * @param currentProgress 当前进度
	 */
	private void setDesc(int currentProgress) {
		// DateUtils.formatTime turns the clamped progress into the label text.
		String currentP = DateUtils.formatTime(currentProgress);
		positionText.setText(currentP);
	}
}
