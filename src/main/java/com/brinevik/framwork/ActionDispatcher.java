/*
 * Routes view events and results to registered work by action id: viewAction, dispatch and
 * sendRequest all end in dispatchAction, and responseAction in dispatchActionBack. Both of those
 * are empty by default, so an implementer that does not override them drops every call.
 */
package com.brinevik.framwork;

/**
 * 业务分发者：页面（Activity/Fragment）按actionId把请求分发给注册的业务，把结果分发回业务
 */
public interface ActionDispatcher extends ViewActionHandler {

    /**
     * 界面事件：按id执行已注册业务的action（登录代理等以ViewActionHandler接收页面）
     */
    @Override
    default void viewAction(int actionId, Object params) {
        dispatchAction(actionId, params);
    }

    /**
     * 业务结果：按id交给已注册业务的actionBack
     */
    @Override
    default void responseAction(int actionId, ActionResult result) {
        dispatchActionBack(actionId, result);
    }

    /**
     * 按actionId执行已注册业务的action
     */
    default void dispatchAction(int actionId, Object param) {
    }

    /**
     * 按actionId把结果交给已注册业务的actionBack
     */
    default void dispatchActionBack(int actionId, ActionResult result) {
    }

    /**
     * 以字符串参数分发业务（ParamsAction以String[]接收）
     */
    default void dispatch(int actionId, String... params) {
        dispatchAction(actionId, params);
    }

    /**
     * 以单个参数分发业务，参数原样交给业务
     */
    default void dispatch(int actionId, Object param) {
        // A single String argument picks this overload rather than the varargs one, so the work
        // receives a String, not a String array; sendRequest with one String ends up here too.
        dispatchAction(actionId, param);
    }

    default void sendRequest(int actionId, String... params) {
        dispatch(actionId, params);
    }

    /**
     * 以单个参数发起请求
     */
    default void sendRequest(int actionId, Object param) {
        dispatch(actionId, param);
    }

    /**
     * 处理业务结果，默认不处理
     */
    default void handleResult(int actionId, ActionResult result) {
    }

    /**
     * 处理消息，默认不处理
     */
    default void handleMessage(int msgId, Object params) {
    }
}
