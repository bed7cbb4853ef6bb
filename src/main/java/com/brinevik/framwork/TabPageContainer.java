/*
 * Base view for page containers that keeps the page controller, passes interface events to it
 * through callBack, and receives action results through the response it inherits. The controller
 * is stored in both this class's iCallBack field and BaseView's. The dispatcher comes from the
 * controller or, failing that, the context.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.view.View;

/**
 * 页面容器视图：用getLayoutId填充布局，依次findViews、setListensers、setTitle；
 * 界面事件经iCallBack（页面）交给业务，业务结果经response回到容器
 */
public abstract class TabPageContainer extends BaseView {

	/** 页面（同BaseView.iCallBack，类型为PageController） */
	protected PageController iCallBack;
	protected ActionDispatcher dispatcher;

	public TabPageContainer(Context context) {
		this(context, context instanceof PageController ? (PageController) context : null);
	}

	public TabPageContainer(Context context, PageController controller) {
		super(context);
		this.iCallBack = controller;
		super.iCallBack = controller;
		this.dispatcher = controller instanceof ActionDispatcher ? (ActionDispatcher) controller
				: context instanceof ActionDispatcher ? (ActionDispatcher) context : null;
	}

	public TabPageContainer(Context context, ActionDispatcher dispatcher, PageController controller) {
		this(context, controller);
		// The explicit dispatcher replaces whatever the two-argument constructor derived, even
		// when it is null.
		this.dispatcher = dispatcher;
	}

	@Override
	protected abstract int getLayoutId();

	@Override
	public void init() {
		getView();
		setTitle();
		super.init();
	}

	protected void setTitle() {
	}

	/**
	 * 加载失败时“重新加载”的监听，没有时为null
	 */
	protected View.OnClickListener getReloadListener() {
		return null;
	}

	/**
	 * 把界面事件交给页面
	 */
	public void callBack(int what, Object data) {
		if (iCallBack != null) {
			iCallBack.onCallBack(what, data);
		}
	}
}
