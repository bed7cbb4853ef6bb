/*
 * An AppException that also carries the Context it was raised in.
 */
package com.brinevik.exception;

import android.content.Context;

import com.brinevik.cmdm.exception.AppException;

/**
 * 列表数据源设置或数据加载出错。
 */
public class DataException extends AppException {

	/**
	 * Transient, so Java serialization skips it and a deserialized instance returns null from
	 * getContext.
	 */
	private final transient Context context;

	public DataException(Context context, String message, Throwable cause) {
		super(message, cause);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
