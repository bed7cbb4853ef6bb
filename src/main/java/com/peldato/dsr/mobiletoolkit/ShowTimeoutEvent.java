/*
 * Error dialog with the timeout message. On dismissal the activity finishes with RESULT_NO_MATCH,
 * the same code that FinishOnErrorEvent uses.
 */
package com.peldato.dsr.mobiletoolkit;

import com.brinevik.android.R;

/**
 * 音声が検出されないまま時間切れになったことを表示して終了する
 */
final class ShowTimeoutEvent extends ErrorDialogEvent {

	ShowTimeoutEvent(RecognizerIntent activity) {
		super(activity, R.string.recognizerintent_timeout,
				android.speech.RecognizerIntent.RESULT_NO_MATCH);
	}
}
