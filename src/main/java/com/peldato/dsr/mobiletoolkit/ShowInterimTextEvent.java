/*
 * Runnable for the UI thread that makes updateText visible and sets it to the text captured at
 * construction. Unlike InterimResultEvent, it does no JSON extraction.
 */
package com.peldato.dsr.mobiletoolkit;

import android.view.View;

/**
 * 途中結果の文字列を表示する（UIスレッドで実行）
 */
final class ShowInterimTextEvent implements Runnable {

	private final RecognizerIntent activity;
	private final String text;

	ShowInterimTextEvent(RecognizerIntent activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.updateText.setVisibility(View.VISIBLE);
		activity.updateText.setText(text);
	}
}
