/*
 * Contract for long network operations. Implementers must supply showProgress, dismissProgress and
 * onNetworkSuccess, while onTimeout and onError default to just dismissing the progress box.
 */
package com.brinevik.android.callback;

/**
 * 联网等耗时操作期间的进度提示与结果通知。
 */
public interface DialogCallback {

	/** 显示进度框 */
	void showProgress(String title, String message);

	/** 关闭进度框 */
	void dismissProgress();

	/** 操作成功 */
	void onNetworkSuccess();

	/** 操作超时或被取消；默认只关闭进度框 */
	default void onTimeout() {
		dismissProgress();
	}

	/** 操作出错；默认只关闭进度框 */
	default void onError() {
		dismissProgress();
	}
}
