package com.brinevik.component.presenter;

/**
 * Presenter
 */
public interface PresenterLifecycle {

    /**
     * 启动时动作
     */
    void onStart2();

    /**
     * 停止时动作
     */
    void onStop();

}
