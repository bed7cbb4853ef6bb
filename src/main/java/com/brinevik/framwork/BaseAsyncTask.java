/*
 * Background action base over ActionBase, built from an actionId; results are ignored unless a
 * subclass overrides actionBack.
 */
package com.brinevik.framwork;

import com.melvenia.app.activity.ActionBase;

/**
 * 后台业务的基类，与ActionBase同形：以actionId注册，action执行，actionBack接收结果
 */
public abstract class BaseAsyncTask<PT, RT> extends ActionBase<PT, RT> {

    public BaseAsyncTask(int actionId) {
        super(actionId);
    }

    /**
     * 默认不处理结果
     */
    @Override
    public void actionBack(ActionResult<RT> result) {
    }
}
