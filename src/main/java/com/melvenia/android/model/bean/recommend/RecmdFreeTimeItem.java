/*
 * Parses the daily time-limited free block: promo text, expiry string and the list of free
 * cartoons.
 */
package com.melvenia.android.model.bean.recommend;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

/**
 * <p>每日限时免费item</p>
 */
public class RecmdFreeTimeItem {

    /**
     * 包月信息，如单包：本单期免费
     */
    @JsonProperty("freelimt_text")
    public String freelimt_text = "";

    /**
     * 失效时间
     */
    @JsonProperty("free_expire")
    public String free_expire = "";

    /**
     * Stays null when the response lacks list, unlike the two strings, which default to "".
     */
    @JsonProperty("list")
    public ArrayList<CartoonItem> freeTimeItemList;

    public CartoonItem cartoonItem;
}
