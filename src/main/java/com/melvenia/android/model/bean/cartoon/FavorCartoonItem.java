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
 ** 收藏 我的订阅bean
 *
 */
public class FavorCartoonItem extends CartoonItem {

    /**
     * 收藏ID
     */
    @JsonProperty("favor_id")
    public  String favorId;

    /**
     * 收藏时间
     */
    @JsonProperty("favor_time")
    public String favorTime;

    /**
     * Both favorite fields default to empty. favorTime stays the raw string the server sends,
     * because nothing here parses it.
     */
    public FavorCartoonItem(){
        super();
        favorId="";
        favorTime="";
    }
}
