/*
 * Gives bound clients an EpubBinder built in the constructor. Each bind sets the inherited context
 * and sets pluginType to 2.
 */
package com.brinevik.service;

import android.content.Intent;
import android.os.IBinder;

/**
 * 装载AIDL接口的的EpubBinder
 * 核心类
 * 书库插件服务
 *
 */
public class AidlEpubService extends BaseService2 {
	
	private EpubBinder binder;
	// 书库插件服务AIDL实现类初始化
	public AidlEpubService() {
		binder = new EpubBinder(this);
	}
	
	// 绑定书库插件服务后初始化插件类型
	public IBinder onBind(Intent arg0) {
		context = this;
		pluginType = 2;
		return binder;
	}

}
