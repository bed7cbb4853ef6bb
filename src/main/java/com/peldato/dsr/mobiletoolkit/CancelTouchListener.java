/*
 * Handles release of the cancel button. Only an ACTION_UP on an activity not yet cancelled acts,
 * and it marks the activity cancelled so any later release does nothing. An idle recognizer,
 * neither started nor recognizing, is cancelled and the activity finishes with RESULT_CANCELED;
 * otherwise stopOrCancelRecognition decides what happens.
 */
package com.peldato.dsr.mobiletoolkit;

import android.view.MotionEvent;
import android.view.View;

/**
 * キャンセルボタン：離したときに録音中なら停止し、それ以外は認識を中止して画面を閉じる
 */
final class CancelTouchListener implements View.OnTouchListener {

	private final RecognizerIntent activity;

	CancelTouchListener(RecognizerIntent activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		if (activity.cancelled) {
			return false;
		}
		// The flag is set before any call, so a second quick release returns at the check above.
		activity.cancelled = true;
		if (!activity.recognizer.isStarted() && !activity.recognizer.isRecognizing()) {
			// 認識が動いていない: 何も返さずに閉じる
			activity.recognizer.cancelRecognition();
			RecognizerIntent.finishWithResultCode(activity, RecognizerIntent.RESULT_CANCELED);
		}
		else {
			RecognizerIntent.stopOrCancelRecognition(activity);
		}
		return false;
	}
}
