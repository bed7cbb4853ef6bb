/*
 * One hot search term with the channel it belongs to. The channel comes from the chann_id key and
 * defaults to 0.
 */
package com.melvenia.android.model.bean.search;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：一个热门搜索词
 */
public class HotKey implements Serializable {

    private static final long serialVersionUID = -8034519227412410213L;

    @JsonProperty(value = "key_word")
    public String keyWord = "";

    /** 所属频道 */
    @JsonProperty(value = "chann_id")
    public int channelId = 0;
}
