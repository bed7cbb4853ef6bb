/*
 * Gives bound clients a CartoonBinder built in the constructor. Each bind sets the inherited
 * context and sets pluginType to 2.
 */
package com.brinevik.service;

import android.content.Intent;
import android.os.IBinder;

/**
 * 装载AIDL接口的的CartoonBinder 核心类 漫画插件服务
 * 
 */
public class AidlCartoonService extends BaseService2 {

	private CartoonBinder binder;

	// 漫画插件服务AIDL实现类初始化
	public AidlCartoonService() {
		this.binder = new CartoonBinder(this);
	}

	// 绑定漫画插件服务后初始化插件类型
	public IBinder onBind(Intent intent) {
		context = this;
		pluginType = 2;
		return binder;
	}

}
