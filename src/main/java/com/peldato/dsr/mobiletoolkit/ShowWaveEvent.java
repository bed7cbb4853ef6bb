/*
 * Runnable for the UI thread that swaps the microphone image for the WaveView. The image turns
 * INVISIBLE, so its layout space stays.
 */
package com.peldato.dsr.mobiletoolkit;

import android.view.View;

import com.brinevik.android.R;

/**
 * 録音開始時に波形を表示し、マイク画像を隠す（UIスレッドで実行）
 */
final class ShowWaveEvent implements Runnable {

	private final RecognizerIntent activity;

	ShowWaveEvent(RecognizerIntent activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.WaveView).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.microphoneImage).setVisibility(View.INVISIBLE);
	}
}
