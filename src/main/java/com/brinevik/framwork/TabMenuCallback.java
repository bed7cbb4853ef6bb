/*
 * LogicBase subclass for tab menu pages that adds no behaviour. Its three constructors pass
 * straight to the matching LogicBase constructors, which derive a missing context or handler by
 * type.
 */
package com.brinevik.framwork;

import android.content.Context;

/**
 * 分页（菜单）页面的业务逻辑：页面createModel/createMenuCallback返回
 */
public abstract class TabMenuCallback extends LogicBase {

	public TabMenuCallback(ViewActionHandler viewActionHandler) {
		super(viewActionHandler);
	}

	public TabMenuCallback(ViewActionHandler viewActionHandler, Context context) {
		super(viewActionHandler, context);
	}

	public TabMenuCallback(Context context) {
		super(context);
	}
}
