/*
 * Runs auth requests one at a time on a single background thread and posts each result to the main
 * looper. A result is delivered only if cancelRequests has not been called since the request was
 * submitted. Futures go into RUNNING so cancellation can interrupt them, and generation is the
 * counter that marks older results as stale.
 */
package com.melvenia.business.auth;

import android.os.Handler;
import android.os.Looper;

import com.melvenia.android.model.bean.auth.AuthResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 鉴权请求的执行者：请求在后台依次执行，结果回到主线程；cancelRequests取消所有未完成的请求
 */
public class AuthRequestManager {

    /**
     * 一个鉴权请求
     */
    public interface Request {
        /** 后台执行，返回鉴权结果 */
        AuthResult execute();

        /** 主线程交付结果 */
        void deliver(AuthResult result);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Future<?>> RUNNING = new ArrayList<Future<?>>();
    /** 每次取消加一，取消之前提交的请求不再交付结果 */
    private static volatile int generation = 0;

    private AuthRequestManager() {
    }

    public static void submit(final Request request) {
        // The generation is captured at submission. For example, a request submitted at 2 is
        // followed by a cancel that makes generation 3; its posted result then sees 2 != 3 and is
        // dropped even though execute finished.
        final int submittedIn = generation;
        synchronized (RUNNING) {
            // Finished futures are pruned on each submit, walking backwards so each removal
            // doesn't shift indexes not yet visited.
            for (int i = RUNNING.size() - 1; i >= 0; i--) {
                if (RUNNING.get(i).isDone()) {
                    RUNNING.remove(i);
                }
            }
            RUNNING.add(EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    final AuthResult result = request.execute();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (submittedIn == generation) {
                                request.deliver(result);
                            }
                        }
                    });
                }
            }));
        }
    }

    /**
     * 取消所有未完成的请求
     */
    public static void cancelRequests() {
        // generation is bumped before the futures are cancelled, so a result that is already
        // posted to the main thread but has not yet run is also dropped.
        generation++;
        synchronized (RUNNING) {
            for (Future<?> future : RUNNING) {
                // cancel(true) interrupts an execute that is running, and queued requests never
                // start.
                future.cancel(true);
            }
            RUNNING.clear();
        }
    }
}
