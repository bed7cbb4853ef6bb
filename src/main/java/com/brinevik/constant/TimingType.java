/*
 * Scheduled task kinds with integer codes returned by getValue: 1 for notification and 2 for
 * synchronization.
 */
package com.brinevik.constant;

/**
 * 定时任务的类型。
 */
public enum TimingType {
	NOTIFICATION(1), SYNCHRONIZATION(2);

	private final int value;

	TimingType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
