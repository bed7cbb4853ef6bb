/*
 * Single callback method that a flow calls once it has finished.
 */
package com.brinevik.android.callback;

/**
 * 一段流程（如引导页）结束的通知。
 */
public interface CompletionListener {

	void onComplete();
}
