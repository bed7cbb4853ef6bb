/*
 * Represents one row of a recommendation list. A row is either a single cartoon at a given
 * position or a channel header with its id, update count and own cartoon list. Rows are told apart
 * by a flag that starts false and is switched through setIsChannelItem. The count and id default
 * to 0, while the channel list stays null until filled.
 */
package com.melvenia.android.model.bean.recommend;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

/**
 * <p>推荐频道item</p>
 */
public class RecmdChannelItem {

    /**
     * 当前位置
     */
    public int position;

    /**
     * 漫画item
     */
    public CartoonItem cartoonItem;

    /**
     * 是否频道item
     */
    private boolean channelItemFlag = false;

    /**
     * 频道id
     */
    @JsonProperty("chann_id")
    public int channelId = 0;

    /**
     * 频道更新数
     */
    @JsonProperty("update_count")
    public int channelUpdateCount = 0;

    /**
     * 频道漫画列表
     */
    @JsonProperty("list")
    public ArrayList<CartoonItem> channelItemList;

    /**
     * 设置频道标识
     *
     * @param b
     */
    public void setIsChannelItem(boolean b) {
        // Within this class only this method changes the flag, so a row counts as a plain cartoon
        // until it is called with true.
        this.channelItemFlag = b;
    }

    /**
     * 获取频道标识
     */
    public boolean getIsChannelItem() {
        return channelItemFlag;
    }
}
