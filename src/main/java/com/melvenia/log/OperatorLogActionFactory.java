/*
 * Wraps an ActionCallback in a proxy whose handler logs operator actions for the given page class,
 * returning the proxy in place of the original.
 */
package com.melvenia.log;

import com.brinevik.framwork.ActionCallback;

public class OperatorLogActionFactory {
	
	/**
	 * OperatorLogAction工厂方法
	 * @param action Action
	 * @param pageClass 当前Action所属的页面类
	 */
	public static ActionCallback createAction(ActionCallback action, Class pageClass){
		LogActionInvocationHanlder hanlder = new LogActionInvocationHanlder(pageClass);
		return (ActionCallback)hanlder.newProxy(action);
	} 
	
	/**
	 * OperatorLogAction工厂方法
	 * @param action Action
	 * @param pageClass 当前Action所属的页面类
	 */
	public static ActionCallback createAction(ActionCallback action, Class pageClass,int channel){
		// Same as above, but it sets the channel; the first overload leaves it at -1.
		LogActionInvocationHanlder hanlder = new LogActionInvocationHanlder(pageClass);
		hanlder.setChannel(channel);
		return (ActionCallback)hanlder.newProxy(action);
	} 
}
