package com.android.zkyc.config;

/**
 * 下载重试配置：一页图片连续下载失败达到该次数后，通知 ComicStateListener.onImgDownFailuer 并结束本次任务
 */
public class RetryConfig {

	/** 最多重试次数（默认2次） */
	public static int maxRetryCount = 2;
}
