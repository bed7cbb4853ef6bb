package com.melvenia.android.model.dao;

/**
 * 处理消息前的本地检查
 */
public interface DataProvider {

    /** 本地条件满足（不必再请求）时为true */
    boolean check();
}
