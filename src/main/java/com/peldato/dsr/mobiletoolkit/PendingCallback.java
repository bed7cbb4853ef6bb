/*
 * Each instance posts itself to the main looper as it is constructed. When it runs, it acts only
 * if activity.pendingCallback holds it or holds nothing, so a newer callback silences older ones.
 * It then clears that slot and calls execute unless the activity is finishing.
 */
package com.peldato.dsr.mobiletoolkit;

import android.os.Handler;
import android.os.Looper;

/**
 * 認識エラー時に保留される処理.
 * 生成時にUIスレッドへ投入され、実行時にまだ保留中（より新しい処理に置き換えられていない）なら
 * 保留を解除して実行する.
 */
abstract class PendingCallback implements Runnable {

	final RecognizerIntent activity;

	PendingCallback(RecognizerIntent activity) {
		this.activity = activity;
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public final void run() {
		if (activity.pendingCallback != null && activity.pendingCallback != this) {
			return;
		}
		RecognizerIntent.clearPendingCallback(activity);
		if (activity.isFinishing()) {
			return;
		}
		execute();
	}

	abstract void execute();
}
