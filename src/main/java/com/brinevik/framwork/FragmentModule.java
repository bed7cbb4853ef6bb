package com.brinevik.framwork;

/**
 * 分页页面中的一个模块（一页的内容及其数据），页面按类登记当前模块
 */
public abstract class FragmentModule {
}
