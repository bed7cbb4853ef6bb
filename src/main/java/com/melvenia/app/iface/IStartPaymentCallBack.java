package com.melvenia.app.iface;

/**
 * 订购页面的结果回调
 */
public interface IStartPaymentCallBack {

	/** 用户取消了订购 */
	void orderCancel();
}
