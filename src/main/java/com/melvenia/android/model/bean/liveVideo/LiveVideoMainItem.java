/*
 * Models the live home response as four sections, each bound from its own JSON key. A section
 * missing from the JSON stays null.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 直播首页数据：预告、直播、回看
 */
public class LiveVideoMainItem extends BaseBean {

    @JsonProperty("list_trailer")
    public LivePreviewItem livePreviewItem;

    @JsonProperty("list_live")
    public LivingItem livingItem;

    @JsonProperty("list_playback")
    public ReviewsItem reviewsItem;

    /**
     * list_playback_head uses the same ReviewsInfo entry type as list_playback, wrapped in
     * PlayBackItem instead of ReviewsItem.
     */
    @JsonProperty("list_playback_head")
    public PlayBackItem palybackItem;
}
