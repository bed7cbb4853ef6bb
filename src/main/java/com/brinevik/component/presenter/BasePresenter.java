/*
 * Base presenter that holds a view able to supply a Context, plus a navigator, and gives empty
 * start and stop callbacks that subclasses may override.
 */
package com.brinevik.component.presenter;

import android.app.Activity;
import android.content.Context;

public abstract class BasePresenter<T extends ContextProvider, Nav> implements PresenterLifecycle {

    protected T view;
    protected Nav navigator;

    /**
     * 构造函数
     */
    public BasePresenter(T v, Nav n) {
        this.view = v;
        this.navigator = n;
    }


    protected Context getContext() {
        return view.getContext();
    }

    /**
     * 获取Activity
     */
    protected Activity getActivity() {
        // The cast throws ClassCastException when the view's Context is not an Activity.
        return (Activity) view.getContext();
    }

    /**
     * start callback
     */
    @Override
    public void onStart2() {

    }

    /**
     * stop callback
     */
    @Override
    public void onStop() {

    }

}
