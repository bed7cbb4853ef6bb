/*
 * Error dialog with the network error message; dismissing it finishes the activity with
 * RESULT_NETWORK_ERROR.
 */
package com.peldato.dsr.mobiletoolkit;

import com.brinevik.android.R;

/**
 * ネットワークエラーを表示して終了する
 */
final class ShowErrorDialogEvent extends ErrorDialogEvent {

	ShowErrorDialogEvent(RecognizerIntent activity) {
		super(activity, R.string.recognizerintent_network_error,
				android.speech.RecognizerIntent.RESULT_NETWORK_ERROR);
	}
}
