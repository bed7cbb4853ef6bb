/*
 * Runs tasks one at a time, in the order they were submitted, on one shared daemon thread named
 * "single-thread-executor"; null tasks are ignored.
 */
package com.brinevik.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 单线程执行器：任务按提交顺序逐个执行
 */
public class SingleThreadExecutorManager {
    /**
     * If a task throws, newSingleThreadExecutor starts a replacement thread, so later tasks still
     * run.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "single-thread-executor");
            thread.setDaemon(true);
            return thread;
        }
    });

    private SingleThreadExecutorManager() {
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
