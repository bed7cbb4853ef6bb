package com.brinevik.service;

/**
 * Drm服务的 IBinder：插件的请求交给服务（DRM 引擎本身是 stubs 中的替身，一律不授权）
 */
class DrmBinder extends PluginBinder {

	DrmBinder(AidlDRMService service) {
		super(service);
	}
}
