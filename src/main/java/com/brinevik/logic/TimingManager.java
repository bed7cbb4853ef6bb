package com.brinevik.logic;

import android.content.Intent;

import com.brinevik.constant.TimingType;

import java.util.List;

/**
 * 定时推送：从设置中选出某类定时的时间，并用闹钟安排广播。
 */
public interface TimingManager {

	/** settings（MessageSetting）中类型为 type 且已选中的时间 "HH:mm" */
	List getTimings(TimingType type, List settings);

	/**
	 * 在每天 timing（"HH:mm"）发出 intent 广播；requestCode 区分各个定时，repeat 为是否每天重复。
	 */
	void scheduleTiming(Intent intent, String timing, int requestCode, boolean repeat);
}
