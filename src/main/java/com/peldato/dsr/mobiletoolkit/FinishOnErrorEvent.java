/*
 * Delayed step that, if it is still the pending one, finishes the activity with the platform's
 * RESULT_NO_MATCH code.
 */
package com.peldato.dsr.mobiletoolkit;

/**
 * 認識語が得られなかったとき、「一致なし」で呼び出し元へ戻る
 */
final class FinishOnErrorEvent extends PendingCallback {

	FinishOnErrorEvent(RecognizerIntent activity) {
		super(activity);
	}

	@Override
	void execute() {
		RecognizerIntent.finishWithResultCode(activity, android.speech.RecognizerIntent.RESULT_NO_MATCH);
	}
}
