/*
 * One unit of work, identified by getActionId, started by action and handed its result by
 * actionBack.
 */
package com.brinevik.framwork;

/**
 * 一个业务：以actionId注册，action执行请求，actionBack接收结果
 */
public interface ActionCallback<PT, RT> {

    int getActionId();

    void action(PT params);

    void actionBack(ActionResult<RT> result);
}
