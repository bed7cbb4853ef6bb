/*
 * Shared steps for pages built without a presenter: picking the first non-null view or logic from
 * a chain of factory methods, running setup steps in order, showing the view, and routing requests
 * and results. Requests go to an ActionHandler when one exists, otherwise to LogicBase. execute
 * runs work on ActionHandler.EXECUTOR and posts the result to the main handler, where the
 * ResultTarget receives it.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.Callable;

/**
 * 第二种页面写法（不用presenter）的共用步骤，BaseActivity与BaseFragmentActivity都用它：
 * 取第一个非空的视图/业务逻辑，依次注册，显示视图，初始化，请求与结果的去向
 */
final class PageSetup {

    /** 一个返回视图或业务逻辑的页面方法 */
    interface Factory<T> {
        T create();
    }

    /** 一个以Bundle初始化的页面方法 */
    interface Init {
        void run(Bundle savedInstanceState);
    }

    private PageSetup() {
    }

    /**
     * 依次调用，返回第一个非空的结果
     */
    @SafeVarargs
    static <T> T first(Factory<? extends T>... factories) {
        // Factories run in argument order and stop at the first non-null value, so later factories
        // are never called. With no factories, or all returning null, the result is null.
        for (Factory<? extends T> factory : factories) {
            T value = factory.create();
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    static void run(Runnable... steps) {
        for (Runnable step : steps) {
            step.run();
        }
    }

    static void init(Bundle savedInstanceState, Init... steps) {
        for (Init step : steps) {
            step.run(savedInstanceState);
        }
    }

    /**
     * 视图交给页面（未设回调时）、作为页面内容显示并初始化；返回视图的根View
     */
    static View show(Activity activity, BaseView baseView, ViewActionHandler host) {
        if (baseView == null) {
            return null;
        }
        // A callback already set on the view is kept; only a missing one is filled with the host
        // page.
        if (baseView.getCallBack() == null) {
            baseView.setCallBack(host);
        }
        View view = baseView.getView();
        if (view != null) {
            activity.setContentView(view);
        }
        // init runs even when getView returned null, so the view is initialized whether or not
        // content was set.
        baseView.init();
        return view;
    }

    /**
     * 发起请求：有请求处理者时交给它（参数为String[]），否则交给业务逻辑（后台执行）
     */
    static void request(ActionHandler requestHandler, LogicBase logicBase, int actionId, Object params) {
        if (requestHandler != null) {
            // The handler takes String arrays: an array passes through, null stays null, and
            // anything else becomes one element, e.g. Integer 5 becomes {"5"}.
            requestHandler.request(actionId, params instanceof String[] ? (String[]) params
                    : params == null ? null : new String[] {String.valueOf(params)});
        } else if (logicBase != null) {
            logicBase.request(actionId, params);
        }
    }

    /**
     * 请求结果交给视图：presenter、页面容器或视图
     */
    static void showResult(BasePresenter presenter, BaseView baseView, int actionId, ActionResult result) {
        // A presenter takes priority; the view gets the result only when there is no presenter.
        if (presenter != null) {
            presenter.handleResult(actionId, result);
        } else if (baseView != null) {
            baseView.response(actionId, result);
        }
    }

    /**
     * 后台执行work，结果在主线程交给target；work抛出异常时结果为-1与异常信息
     */
    static void execute(final Callable<ActionResult> work, final ResultTarget target) {
        ActionHandler.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ActionResult result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failure the target is still called; the message is whatever
                    // getMessage returns, which can be null.
                    result = new ActionResult<Object>(-1, e.getMessage(), null);
                }
                final ActionResult back = result;
                ActionHandler.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        target.deliver(back);
                    }
                });
            }
        });
    }

    /** 结果的去向（主线程） */
    interface ResultTarget {
        void deliver(ActionResult result);
    }
}
