/*
 * Chains onto the default uncaught-exception handler captured at construction. On a crash it
 * releases the activity's recognizer and prints any RuntimeException that release throws, then
 * hands the original thread and throwable to the earlier handler when there was one.
 */
package com.peldato.dsr.mobiletoolkit;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 予期しない例外で落ちる前に録音を止めて認識器を解放し、元の例外ハンドラへ渡す
 */
final class ExceptionHandler implements UncaughtExceptionHandler {

	private final RecognizerIntent activity;
	private final UncaughtExceptionHandler previousHandler;

	ExceptionHandler(RecognizerIntent activity) {
		this.activity = activity;
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			if (activity.recognizer != null) {
				activity.recognizer.release();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
