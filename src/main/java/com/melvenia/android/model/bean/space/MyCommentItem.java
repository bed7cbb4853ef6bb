/*
 * One of the user's comments, built on CoverItem. It adds the comment id, the commented opus, its
 * channel from chann_id, the comment body and the creation time. The time is kept as the server's
 * string.
 */
package com.melvenia.android.model.bean.space;

import com.melvenia.android.model.bean.cartoon.CoverItem;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：我的评论里的一条
 */
public class MyCommentItem extends CoverItem {

    @JsonProperty(value = "comment_id")
    public String commentId = "";

    @JsonProperty(value = "opus_id")
    public String opusId = "";

    @JsonProperty(value = "opus_name")
    public String opusName = "";

    @JsonProperty(value = "chann_id")
    public int channelId = 0;

    @JsonProperty(value = "body")
    public String body = "";

    @JsonProperty(value = "create_time")
    public String createTime = "";
}
