package com.zenvira.android;

/**
 * 崩溃记录的发送状态。序号存入 crash_info.send_state，声明顺序不可改变
 */
public enum SendState {
	/** 等待上报 */
	NotSend,
	/** 正在上报 */
	Sending,
	/** 等待告知应用 */
	ToShow,
	/** 已告知应用，尚未决定 */
	UserNotDecide
}
