package com.melnevo.miguqingongsdk.network.http.task;

/**
 * 激活结果回调
 */
public interface OnActivateAppListener {

	/** 激活成功 */
	void onSuccess();

	/** 激活失败 */
	void onError(String errorMessage);

	/** 用户取消激活 */
	void onCancel();

	/** 之前已经激活过 */
	void onHasActivated();
}
