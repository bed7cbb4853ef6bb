/*
 * A subscribed work: CartoonItem fields plus a subscription ID and time, an update count, the
 * newest chapter index and a shelf status.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：我的订阅漫画的bean
 *
 * "favor_time":"20140514134358",
 * "is_free":1,
 * "sum_living":0,
 * "status":1,
 * "opus_id":"152111000402",
 * "sum_chapter":13,
 * "see_count":1,
 * "opus_status":"连载中",
 * "opus_url_recmd":"/comicopus_mrhf/152111000402/720404.jpg",
 * "last_content_name":"第12期免费上线",
 * "opus_url":"/comicopus_mrhf/152111000402/thumb.jpg",
 * "favor_id":"15014261598524613078261",
 * "opus_name":"CROSS GAME"
 *
 * 儿童我的订阅 bean
 *
 */
public class SubscriptionCartoonItem extends CartoonItem {

    @JsonProperty("subscribe_id")
    public  String subscriptionId;


    @JsonProperty("update_count")
    public int updateCount;

    /**
     * 最新章节
     */
    @JsonProperty("update_new_index")
    public int updateNewIndex;

    /**
     * 订阅时间
     */
    @JsonProperty("subscribe_time")
    public String subscribeTime;

    /**
     * 上下架标志
     */
    @JsonProperty("status")
    public int status;

    public SubscriptionCartoonItem(){
        super();
        subscriptionId = "";
        updateCount = 0;
        updateNewIndex = 0;
        subscribeTime ="";
        // Status starts at -1 rather than 0, so an item whose JSON lacks status can be told apart
        // from one that sent 0. Counts start at 0 and strings start empty.
        status = -1;
    }
}
