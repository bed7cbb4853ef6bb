/*
 * Plain holder for a channel ID, a page number and a class parameter string.
 */
package com.melvenia.android.model.bean.cartoon;

public class CartoonRankClassParams {
    public int channelId;
    public int page;
    public String classParam;
}
