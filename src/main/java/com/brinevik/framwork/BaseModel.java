/*
 * Abstract page model whose three constructors only pass the ViewActionHandler and/or Context on
 * to LogicBase; it adds no state of its own.
 */
package com.brinevik.framwork;

import android.content.Context;

/**
 * 页面数据模型：页面createModel返回的业务逻辑
 */
public abstract class BaseModel extends LogicBase {

	public BaseModel(ViewActionHandler viewActionHandler) {
		super(viewActionHandler);
	}

	public BaseModel(ViewActionHandler viewActionHandler, Context context) {
		super(viewActionHandler, context);
	}

	public BaseModel(Context context) {
		super(context);
	}
}
