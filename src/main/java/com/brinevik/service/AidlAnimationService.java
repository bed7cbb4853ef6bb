/*
 * Gives bound clients an AnimationBinder that is built once in the constructor. Each bind sets the
 * inherited context to this service and pluginType to 4 before returning it.
 */
package com.brinevik.service;

import android.content.Intent;
import android.os.IBinder;

/**
 * 装载AIDL接口的的AnimationBinder
 * 核心类
 * 动漫插件服务
 *
 */
public class AidlAnimationService extends BaseService2 {
	
	private AnimationBinder binder;
	
	// 动漫插件服务AIDL实现类初始化
	public AidlAnimationService() {
		binder = new AnimationBinder(this);
	}
	
	// 绑定动漫插件服务后初始化插件类型
	public IBinder onBind(Intent arg0) {
		context = this;
		pluginType = 4;
		return binder;
	}

}
