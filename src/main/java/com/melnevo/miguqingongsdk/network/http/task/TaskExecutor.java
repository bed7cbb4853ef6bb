/*
 * Runs submitted tasks one at a time, in the order they were submitted, on one shared background
 * thread.
 */
package com.melnevo.miguqingongsdk.network.http.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络任务按提交顺序在一个后台线程里执行
 */
public class TaskExecutor {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void execute(Task task) {
		EXECUTOR.execute(task);
	}
}
