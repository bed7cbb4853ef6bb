package com.brinevik.framwork;

/**
 * 页面与业务之间的转发：界面事件交给对应id的业务执行，业务结果交回对应id的业务
 */
public interface ViewActionHandler {

	/**
	 * 执行id为actionId的业务
	 */
	void viewAction(int actionId, Object params);

	/**
	 * 把结果交给id为actionId的业务的actionBack
	 */
	void responseAction(int actionId, ActionResult result);
}
