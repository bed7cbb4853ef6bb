/*
 * Page interface whose container events default to viewAction, which runs the action registered
 * under the event's id.
 */
package com.brinevik.framwork;

/**
 * 页面容器的控制者（页面）：容器把界面事件通过onCallBack交给它
 */
public interface PageController extends ViewActionHandler {

	/**
	 * 界面事件：默认按what执行页面中注册的业务
	 */
	default void onCallBack(int what, Object data) {
		viewAction(what, data);
	}
}
