package com.melvenia.common.event;

/**
 * 页面生命周期中的事件，作为业务参数交给页面的业务
 */
public enum ActivityLifeEvent {
    /** 页面回到前台 */
    onResume
}
