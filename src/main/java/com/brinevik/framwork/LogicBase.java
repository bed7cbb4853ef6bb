/*
 * Base for page logic that runs requests off the main thread and returns results to the page by
 * action id. request submits onRequest through PageSetup.execute. The result comes back on the
 * main thread and passes through response, which calls the page's responseAction. onDestroy clears
 * the page reference, so results arriving later are dropped.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * 页面业务逻辑基类：持有页面（ViewActionHandler）与上下文，
 * 业务结果在主线程按id交回页面（responseAction）
 */
public abstract class LogicBase {


	protected Context context;
	protected ViewActionHandler viewActionHandler;

	public LogicBase(ViewActionHandler viewActionHandler) {
		// A handler that is also a Context serves as the context as well; otherwise the context is
		// null.
		this(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
	}

	public LogicBase(ViewActionHandler viewActionHandler, Context context) {
		this.viewActionHandler = viewActionHandler;
		this.context = context;
	}

	public LogicBase(Context context) {
		this(context instanceof ViewActionHandler ? (ViewActionHandler) context : null, context);
	}

	public Context getContext() {
		return context;
	}

	public ViewActionHandler getViewActionHandler() {
		return viewActionHandler;
	}

	/**
	 * 把结果交回页面中id为actionId的业务；页面已销毁（onDestroy后）时不再交回
	 */
	public void response(final int actionId, final ActionResult result) {
		// On the main looper the result is delivered at once. From any other thread it is posted
		// to the main handler, and the null check runs when the post executes, so a page destroyed
		// in between receives nothing.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (viewActionHandler != null) {
				viewActionHandler.responseAction(actionId, result);
			}
			return;
		}
		ActionHandler.MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (viewActionHandler != null) {
					viewActionHandler.responseAction(actionId, result);
				}
			}
		});
	}

	/**
	 * 后台执行onRequest，结果交回页面中id为actionId的业务
	 */
	public void request(final int actionId, final Object params) {
		PageSetup.execute(new Callable<ActionResult>() {
			@Override
			public ActionResult call() {
				return onRequest(actionId, params);
			}
		}, new PageSetup.ResultTarget() {
			@Override
			public void deliver(ActionResult result) {
				if (result != null) {
					response(actionId, result);
				}
			}
		});
	}

	/**
	 * 子类按actionId取数据（后台线程）；返回null时不交回结果
	 */
	protected ActionResult onRequest(int actionId, Object params) {
		return null;
	}

	/**
	 * 页面销毁时调用
	 */
	public void onDestroy() {
		viewActionHandler = null;
	}
}
