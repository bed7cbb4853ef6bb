/*
 * Pairs a channel index with the text to search for, both set by the constructor.
 */
package com.melvenia.android.model.bean.search;

/**
 * <p>
 *     搜索项
 * </p>
 *
 */
public class SearchClickItem {
    /** 频道 */
    public int channelIndex;
    /** 搜索内容 */
    public String content = "";

    public SearchClickItem(int channelIndex, String content) {
        this.channelIndex = channelIndex;
        this.content = content;
    }
}
