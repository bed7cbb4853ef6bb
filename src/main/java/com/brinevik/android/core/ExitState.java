/*
 * Two process-wide flags, exiting and pending. They are volatile so a write on one thread is seen
 * by reads on others, and only the setters here change them.
 */
package com.brinevik.android.core;

/**
 * 程序退出的全局状态：exiting 表示正在退出，pending 表示退出待确认。
 */
public class ExitState {

	private static volatile boolean exiting = false;
	private static volatile boolean pending = false;

	public static boolean isExiting() {
		return exiting;
	}

	public static void setExiting(boolean value) {
		exiting = value;
	}

	public static boolean isPending() {
		return pending;
	}

	public static void setPending(boolean value) {
		pending = value;
	}
}
