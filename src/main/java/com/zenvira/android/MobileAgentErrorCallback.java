/*
 * Registered through MobileAgent.onError; the crash handler's wrapper forwards reports to it.
 */
package com.zenvira.android;

/**
 * 检测到上次运行时的崩溃后回调应用
 */
public interface MobileAgentErrorCallback {

	void onErrorDetected(long errorCode, String errorMessage);
}
