/*
 * Static facade over one shared scheduled pool of four daemon threads. execute and runInBackground
 * both hand the task straight to it, submit returns a Future for waiting or cancelling, and
 * executeDelayed runs a task once after a delay.
 */
package com.melvenia.async;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池：网络、数据库等耗时工作不在主线程执行
 */
public final class BackgroundExecutor {

    /**
     * A scheduled pool keeps a fixed four threads, so tasks beyond four wait in its queue.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(4,
            new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable runnable) {
                    // Threads are named background-1, background-2 and so on, in creation order.
                    Thread thread = new Thread(runnable, "background-" + count.incrementAndGet());
                    // Daemon threads do not keep the JVM alive at shutdown.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }

    /** 延迟delayMillis毫秒后执行 */
    public static Future<?> executeDelayed(Runnable task, long delayMillis) {
        return EXECUTOR.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
