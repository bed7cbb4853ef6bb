package com.brinevik.android.callback;

/**
 * 订购（包月/连载订阅）的结果通知。
 */
public interface BookOrderCallback {

	/** 订购成功，message 为服务端返回的提示 */
	void onBookOrdered(String message);

	/** 订购失败，message 为失败原因 */
	void onBookOrderFailed(String message);
}
