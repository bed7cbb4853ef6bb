/*
 * An invocation handler for ActionCallback proxies. It first forwards the call through
 * super.invoke. When logging is enabled and the method is "action", it finds a LogMoveAction
 * annotation: on the target's enum constant field if the target or its superclass carries
 * OperatorLogActionEnum, otherwise on the target's matching method. It reads the OperatorLogKey
 * field, merges LogPage defaults from the page class, and routes an OperatorLog message. Logging
 * happens only after the real call returns, and that call's result is what invoke returns.
 */
package com.melvenia.log;

import android.util.Log;

import com.melvenia.app.ActionInvocationHandler;
import com.melvenia.common.ChannelHelper;
import com.melvenia.common.util.NetworkInfoHelper;
import com.melvenia.message.MessageAction;
import com.melvenia.message.MessageFactory;
import com.melvenia.message.MessageRoute;
import com.brinevik.framwork.ActionCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LogActionInvocationHanlder extends ActionInvocationHandler<ActionCallback>{
	//页面类
	Class pageClass = null;
	
	/**
	 * Stays -1 unless setChannel is called; it is passed to ChannelHelper.getChannel when a
	 * message is built.
	 */
	private int channel  = -1;
	
	public LogActionInvocationHanlder(Class pageClass){
		this.pageClass = pageClass;
	}
	
	/**
	 * Returns this so the call can be chained.
	 */
	public LogActionInvocationHanlder setChannel(int channel){
		this.channel = channel;
		return this;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object invoke(Object obj, Method method, Object[] args)
			throws IllegalAccessException, NoSuchFieldException,
			NoSuchMethodException, InvocationTargetException {
		Object result = super.invoke(obj, method, args);
		//添加存储日志的控制开关，判断是否存储
		if(NetworkInfoHelper.isLogEnabled()){
			Log.i("llog", "invoke is begin");
			Log.i("llog", "method.getName():" + method.getName());
			// Calls to methods with other names pass straight through without logging.
			if(method.getName().equals("action")){
				Log.i("llog", "method name is action");
				Annotation actionAnno = null,fieldAnno = null,methodAnno = null;
				//获取页面注解对象
				LogPage pageAnno = (LogPage)pageClass.getAnnotation(LogPage.class);
				//获取业务注解对象
				if(targetObject.getClass().getSuperclass().getAnnotation(OperatorLogActionEnum.class) != null || targetObject.getClass().getAnnotation(OperatorLogActionEnum.class) != null){
					//获取业务枚举
					Log.i("llog", "targetObject.getClass().getName():" + targetObject.getClass().getName());
					Class cls = null;
					// A plain enum constant's class has Enum as its superclass, while a constant
					// with a body is a subclass of its enum type. Either way cls ends up as the
					// enum type.
					if(targetObject.getClass().getSuperclass() == Enum.class){
						cls = targetObject.getClass();
					}else{
						cls = targetObject.getClass().getSuperclass();
					}
					Log.i("llog", "targetObject.getClass().getSuperclass():" + targetObject.getClass().getSuperclass());
					Log.i("llog", "cls:" + cls);
					Log.i("llog", "targetObject.toString():" + targetObject.toString());
					// The target's toString() must return its constant name, or this lookup throws
					// NoSuchFieldException.
					cls.getDeclaredField(targetObject.toString());
					fieldAnno = cls.getField(targetObject.toString()).getAnnotation(LogMoveAction.class);
					actionAnno = fieldAnno;
				}else{
					// getMethod only finds public methods with the same name and parameter types
					// on the target's runtime class.
					java.lang.reflect.Method m = targetObject.getClass().getMethod(method.getName(), method.getParameterTypes());
					methodAnno = m.getAnnotation(LogMoveAction.class);
					actionAnno = methodAnno;
				}
				
				Field[] fields = null;
				String operatorKey = null;
				//获取该业务点操作标识
				if(actionAnno != null){
					// getFields covers public fields only. If several carry OperatorLogKey, the
					// last one wins, and its value must be non-null for toString.
					fields = targetObject.getClass().getFields();
					for(int i = 0; i < fields.length; i++){
						if(fields[i].isAnnotationPresent(OperatorLogKey.class)){
							fields[i].setAccessible(true);
							operatorKey = fields[i].get(targetObject).toString();
						}
					}
					LogChannelFirstEnum first = null;
					LogChannelSecondEnum second = null;
					// This local variable shadows the channel field; this.channel is still used
					// for ChannelHelper below.
					LogChannelEnum channel = null;
					// Each action value other than NONE overrides the page's value. For example,
					// an action FirstPage of NONE with a page of HOME gives first = HOME.
					if(pageAnno != null){
						if(((LogMoveAction)actionAnno).FirstPage() != LogChannelFirstEnum.NONE){
							first = ((LogMoveAction)actionAnno).FirstPage();
						}else{
							first = pageAnno.FirstPage();
						}
						
						if(((LogMoveAction)actionAnno).SecondPage() != LogChannelSecondEnum.NONE){
							second = ((LogMoveAction)actionAnno).SecondPage();
						}else{
							second = pageAnno.SecondPage();
						}
						
						if(((LogMoveAction)actionAnno).Channel() != LogChannelEnum.NONE){
							channel = ((LogMoveAction)actionAnno).Channel();
						}else{
							channel = pageAnno.Channel();
						}
						MessageRoute.handleMessage(MessageFactory.createMessage(ChannelHelper.getChannel(this.channel), MessageAction.OperatorLog, channel, first, second, ((LogMoveAction)actionAnno).moveAction(), operatorKey));
						Log.i("llog", ChannelHelper.getChannel(this.channel) + "," + channel + "," + first + "," + second + "," + operatorKey);
					}else{
						MessageRoute.handleMessage(MessageFactory.createMessage(ChannelHelper.getChannel(this.channel), MessageAction.OperatorLog, ((LogMoveAction)actionAnno).Channel(), ((LogMoveAction)actionAnno).FirstPage(), ((LogMoveAction)actionAnno).moveAction(), operatorKey));
						Log.i("llog", ChannelHelper.getChannel(this.channel) + "," + ((LogMoveAction)actionAnno).FirstPage() + "," + operatorKey);
					}
				}
			}
		}
		return result;
		
	}
}
