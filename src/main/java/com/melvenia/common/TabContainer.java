package com.melvenia.common;

/**
 * 以标签切换多个子页面的页面
 */
public interface TabContainer {
}
