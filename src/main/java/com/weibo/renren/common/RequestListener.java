package com.weibo.renren.common;

/**
 * Outcome of an asynchronous Renren request (called on the request's thread).
 */
public interface RequestListener<T extends ResponseBean> {
	void onComplete(T bean);

	void onError(String message);
}
