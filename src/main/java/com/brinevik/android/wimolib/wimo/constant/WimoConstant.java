/*
 * Constants for the screen-casting code: numeric failure codes, media file types, and the two UPnP
 * service type URNs that WimoUtils attaches to every action request it builds.
 */
package com.brinevik.android.wimolib.wimo.constant;

public interface WimoConstant {
	interface FailType {
		int FAIL_INIT = 1;                 // 初始化UPnP失败
		int FAIL_INIT_UPNP_SERVER = 2;     // 初始化UPnP服务失败
		int FAIL_SHARE_PATH = 3;           // 共享文件地址失败
		int FAIL_SET_WIMO_DEVICE = 4;      // 设置当前播放的wimo设备为空
		int FAIL_UN_SELECT_WIMO_DEVICE = 5;// 用户没有选中wimo设备（如果搜索不到wimo设备）
		int FAIL_UN_SHARE_PATH = 6;        // 取消共享文件地址失败
		int FAIL_NO_CONNECTION_WIFI = 7;   // 当前手机没有连接wifi。
	}
	
	interface FileType {
		int FILE_VIDEO = 1;
		int FILE_AUDIO = 2;
		int FILE_IMAGE = 3;
	}
	
	/**
	 * AV服务类型
	 */
	interface ServiceType {
		/**
		 * AVTransport carries the playback actions; RenderingControl carries the volume actions.
		 */
		String AVTransportServiceType = "urn:schemas-upnp-org:service:AVTransport:1";
		String RenderingControlServiceType = "urn:schemas-upnp-org:service:RenderingControl:1";
	}
}
