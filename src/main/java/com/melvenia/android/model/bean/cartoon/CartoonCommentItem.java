/*
 * One comment entry bound by Jackson: commenter link and name, comment text and time. commentTime
 * alone has no default and stays null when absent.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：动漫评论Dto中的数据内容
 * 
 */
public class CartoonCommentItem {

    public CartoonCommentItem() {
        super();
    }

    /** 用户详情连接地址 */
    @JsonProperty("user_url")
    public String userUrl = "";

    /** 被评论时间 */
    @JsonProperty("comment_time")
    public String commentTime;

    /** 用户名称 */
    @JsonProperty("user_name")
    public String userName = "";

    /** 评论内容 */
    @JsonProperty("comment_content")
    public String commentContent = "";
}
