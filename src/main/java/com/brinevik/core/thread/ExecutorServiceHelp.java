/*
 * Keeps four fixed-size thread pools, built once when the class loads, each with its own thread
 * count and Android thread priority. Tasks are routed to a pool by calling the static method for
 * that pool. The HTTP pool is returned directly so callers can submit to it themselves. All four
 * pools come from createExecutor, so they share the same idle timeout, unbounded FIFO queue and
 * daemon threads with the pool's name in the thread name. Null tasks are dropped silently.
 */
package com.brinevik.core.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理：按优先级分为界面相关、后台、最低优先级和网络请求四个线程池
 */
public class ExecutorServiceHelp {
    /**
     * Read once, so pool sizes are fixed when the class loads: with 8 cores the display and
     * background pools get 8 threads and the HTTP pool 16; with 1 core they get 2, 2 and 4.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /** 界面相关任务（启动初始化、显示数据准备），线程优先级高于普通后台线程 */
    private static final ExecutorService DISPLAY_EXECUTOR = createExecutor("display",
            Math.max(2, CPU_COUNT), Process.THREAD_PRIORITY_DEFAULT);
    /** 普通后台任务 */
    private static final ExecutorService BACKGROUND_EXECUTOR = createExecutor("background",
            Math.max(2, CPU_COUNT), Process.THREAD_PRIORITY_BACKGROUND);
    /** 统计、上报等不紧急的任务，单线程、最低优先级 */
    private static final ExecutorService LOWEST_EXECUTOR = createExecutor("lowest",
            1, Process.THREAD_PRIORITY_LOWEST);
    /** 网络请求 */
    private static final ExecutorService HTTP_EXECUTOR = createExecutor("http",
            Math.max(4, CPU_COUNT * 2), Process.THREAD_PRIORITY_BACKGROUND);

    private ExecutorServiceHelp() {
    }

    /**
     * Each pool keeps its core threads alive for 60 s of idleness and then lets them end, so an
     * idle app holds no threads. The queue is unbounded, so a task is never rejected.
     */
    private static ExecutorService createExecutor(final String name, int threadCount, final int priority) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threadCount, threadCount,
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    // One counter per pool, starting at 1, so thread names run "executor-http-1",
                    // "executor-http-2" and so on.
                    private final AtomicInteger mCount = new AtomicInteger(1);

                    @Override
                    public Thread newThread(final Runnable runnable) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Process.setThreadPriority with one argument changes the
                                    // calling thread, so it must run on the new thread itself;
                                    // calling it inside newThread would change whichever thread
                                    // created the worker.
                                    Process.setThreadPriority(priority);
                                } catch (Throwable e) {
                                    // The priority is only a hint; the task still runs.
                                }
                                runnable.run();
                            }
                        }, "executor-" + name + "-" + mCount.getAndIncrement());
                        // Daemon threads do not keep the JVM alive when only pool threads remain.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 执行与界面显示相关的任务
     */
    public static void executeDisplay(Runnable runnable) {
        execute(DISPLAY_EXECUTOR, runnable);
    }

    /**
     * 执行普通后台任务
     */
    public static void executeBackground(Runnable runnable) {
        execute(BACKGROUND_EXECUTOR, runnable);
    }

    /**
     * 执行最低优先级的任务（按提交顺序逐个执行）
     */
    public static void executeLowest(Runnable runnable) {
        execute(LOWEST_EXECUTOR, runnable);
    }

    /**
     * 普通后台任务（与executeBackground相同）
     */
    public static void normalEexecute(Runnable runnable) {
        // Submits to the same pool and queue as executeBackground, so tasks from both methods
        // compete for the same threads.
        executeBackground(runnable);
    }

    /**
     * 网络请求使用的线程池
     */
    public static ExecutorService getHttpExecutor() {
        return HTTP_EXECUTOR;
    }

    private static void execute(ExecutorService executor, Runnable runnable) {
        // Dropping null here avoids the NullPointerException that ThreadPoolExecutor.execute
        // throws for a null task.
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }
}
