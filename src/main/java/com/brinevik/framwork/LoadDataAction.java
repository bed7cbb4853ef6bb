/*
 * Adds nothing to SimpleRequest; the constructor only forwards the context and action id.
 */
package com.brinevik.framwork;

import android.content.Context;

/**
 * 加载数据的请求：参数交给页面发起请求，结果交给页面视图
 */
public class LoadDataAction extends SimpleRequest {

	public LoadDataAction(Context context, int actionId) {
		super(context, actionId);
	}
}
