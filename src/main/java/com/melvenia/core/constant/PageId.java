package com.melvenia.core.constant;

/**
 * 页面统计用的页面标识
 */
public class PageId {

    /** 我的收藏 */
    public static final String MY_FAVORITE = "my_favorite";
}
