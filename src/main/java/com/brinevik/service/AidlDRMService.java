/*
 * Gives bound clients a DrmBinder built in the constructor. Each bind stores this service in
 * context2 and creates a new DrmManager, replacing any earlier one. drmState and the pending URL
 * and signature fields start at 0 and empty strings and are visible within the package.
 */
package com.brinevik.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.melvenia.drm.engine.core.impl.DrmManager;

/**
 * 装载AIDL接口的的DrmBinder
 * 
 */
public class AidlDRMService extends BaseService2 {

	private Context context2;
	private final String tag = getClass().getSimpleName();
	private DrmBinder binder;
	DrmManager drmManager = null;
	int drmState = 0; // drm引擎状态
	/**正在下载的内容链接*/
	String pendingUrl = "";
	String pendingSignature = "";

	// Drm服务AIDL实现类初始化
	public AidlDRMService() {
		binder = new DrmBinder(this);
	}

	// 绑定Drm服务后初始化
	public IBinder onBind(Intent intent) {
		this.context2 = this;
		drmManager = new DrmManager();
		return binder;
	}

}
