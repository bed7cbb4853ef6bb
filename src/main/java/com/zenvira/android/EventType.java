package com.zenvira.android;

/**
 * 事件类型。序号存入 events.event_type，声明顺序不可改变（0 普通事件，1 启动，2 关闭）
 */
public enum EventType {
	CommonEvent,
	LaunchEvent,
	CloseEvent
}
