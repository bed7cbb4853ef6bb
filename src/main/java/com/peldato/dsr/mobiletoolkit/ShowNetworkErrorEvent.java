/*
 * Error dialog with the server error message; dismissing it finishes the activity with
 * RESULT_SERVER_ERROR.
 */
package com.peldato.dsr.mobiletoolkit;

import com.brinevik.android.R;

/**
 * 認識サーバのエラーを表示して終了する
 */
final class ShowNetworkErrorEvent extends ErrorDialogEvent {

	ShowNetworkErrorEvent(RecognizerIntent activity) {
		super(activity, R.string.recognizerintent_server_error,
				android.speech.RecognizerIntent.RESULT_SERVER_ERROR);
	}
}
