package com.brinevik.android.activity;

/**
 * 界面之间的 Handler 消息：消息编号（what）与消息 Bundle 中的键和取值。
 */
final class AppMessage {

	/** 内容有变化，msg.obj 为变化的内容编号 */
	static final int APPSTATUS_CONTENTCHANGED = 2001;
	/** 详情有变化，msg.getData() 为详情参数 */
	static final int APPSTATUS_DETAILCHANGED = 2002;

	/** Bundle 键：内容来源类型 */
	static final String INFO_CONTENT_TYPE = "contentType";
	/** 内容来源：网络 */
	static final int CONTENTTYPE_NETWORK = 1;
	/** 内容来源：本地 */
	static final int CONTENTTYPE_LOCAL = 2;

	private AppMessage() {
	}
}
