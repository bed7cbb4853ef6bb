/*
 * Mirrors the STREAM_MUSIC volume on a progress bar. initAudio must run before any method that
 * uses audioManager or maxVolume. currentVolume is a float, so fractional gesture steps can
 * accumulate. setCurrentVolume only clamps and stores the value. updateProgress redraws the bar,
 * and applyVolume pushes the value to the system.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinevik.android.R;

/**
 * 音量调整组件
 *
 */
public class AnimationAdjustVolumeLayout extends LinearLayout {
	private ProgressBar volumeProgressBar;
	private int maxVolume;
	/**
	 * Fractional level between 0 and maxVolume; applyVolume truncates it to an int.
	 */
	private float currentVolume;

	private AudioManager audioManager;

	public AnimationAdjustVolumeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.activity_adjust_volume_layout, this);

		volumeProgressBar = (ProgressBar) findViewById(R.id.volumeProgressBar);
	}

	public void initAudio(Activity activity) {
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = getSystemVolume();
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

	private int getSystemVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void applyVolume() {
		// Flags 0 sets the volume without showing the system volume UI. Example: 7.9 is applied as
		// 7.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
	}

	public int getMaxVolume() {
		return maxVolume;
	}

	public void setCurrentVolume(float currentVolume) {
		if (currentVolume < 0) {
			currentVolume = 0;
		}
		// Clamps into 0..maxVolume. Example: maxVolume 15 turns 18.2 into 15 and -1 into 0.
		this.currentVolume = currentVolume > maxVolume ? maxVolume : currentVolume;
	}

	public float getCurrentVolume() {
		return currentVolume;
	}

	/**
	 * 获得进度
	 *
	 * @return 进度
	 */
	private int getVolumeProgress() {
		// Scales the level to the bar's own max. Example: bar max 100, current 7.5, max 15 gives
		// 50.
		return (int) (volumeProgressBar.getMax() * currentVolume / maxVolume);
	}

	/**
	 * 设置进度
	 */
	public void updateProgress() {
		volumeProgressBar.setProgress(getVolumeProgress());
	}
}
