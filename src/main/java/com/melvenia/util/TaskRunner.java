/*
 * run hands tasks to the app's BackgroundExecutor. runQueued hands them to a single daemon thread
 * named task-queue, which runs them in submission order.
 */
package com.melvenia.util;

import com.melvenia.async.BackgroundExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务：run 放到后台线程池并行执行；runQueued 放到一个队列中依次执行（前一个完成后才开始下一个）
 */
public class TaskRunner {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "task-queue");
            // A daemon thread, so the queue thread alone does not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void run(Runnable task) {
        BackgroundExecutor.execute(task);
    }

    public static void runQueued(Runnable task) {
        QUEUE.execute(task);
    }
}
