/*
 * Runnable for the UI thread that makes the WaveView invisible while keeping its layout space; the
 * activity's layout must contain that id.
 */
package com.peldato.dsr.mobiletoolkit;

import android.view.View;

import com.brinevik.android.R;

/**
 * 録音が終わり認識待ちになったとき、波形を隠す（UIスレッドで実行）
 */
final class RunOnUiEvent implements Runnable {

	private final RecognizerIntent activity;

	RunOnUiEvent(RecognizerIntent activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.WaveView).setVisibility(View.INVISIBLE);
	}
}
