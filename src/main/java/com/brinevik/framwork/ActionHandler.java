/*
 * Runs a request for an action id through PageSetup.execute and hands the returned ActionResult to
 * the dispatcher's dispatchActionBack under the same id. Subclasses implement onRequest, and
 * request, sendRequest, handleAction and handle all start the same path. release stops delivery,
 * but request keeps no handle for cancelling work already submitted.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求处理者：页面的业务调用request后，在后台线程执行onRequest，
 * 再在主线程把结果通过ActionDispatcher交回同一actionId的业务
 */
public abstract class ActionHandler {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context context;
    protected ActionDispatcher actionDispatcher;
    private volatile boolean released = false;

    public ActionHandler(ActionDispatcher actionDispatcher) {
        // When the dispatcher is itself a Context, such as an Activity, it doubles as the context;
        // otherwise the context is null.
        this(actionDispatcher instanceof Context ? (Context) actionDispatcher : null, actionDispatcher);
    }

    public ActionHandler(Context context, ActionDispatcher actionDispatcher) {
        this.context = context;
        this.actionDispatcher = actionDispatcher;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 后台执行的请求，返回的结果交给actionId对应业务的actionBack
     */
    protected abstract ActionResult onRequest(int actionId, String[] params);

    /**
     * 发起请求：后台执行onRequest，主线程分发结果
     */
    public void request(final int actionId, final String... params) {
        PageSetup.execute(new java.util.concurrent.Callable<ActionResult>() {
            @Override
            public ActionResult call() {
                return onRequest(actionId, params);
            }
        }, new PageSetup.ResultTarget() {
            @Override
            public void deliver(ActionResult back) {
                // released is volatile so a release on another thread is seen here; a result
                // arriving after release is dropped, and otherwise it is passed on as returned,
                // even when null.
                if (!released && actionDispatcher != null) {
                    actionDispatcher.dispatchActionBack(actionId, back);
                }
            }
        });
    }

    public void sendRequest(int actionId, String... params) {
        request(actionId, params);
    }

    public void handleAction(int actionId, String... params) {
        request(actionId, params);
    }

    public void handle(int actionId, String... params) {
        request(actionId, params);
    }

    /**
     * 页面销毁后不再分发结果
     */
    public void release() {
        released = true;
        actionDispatcher = null;
    }
}
