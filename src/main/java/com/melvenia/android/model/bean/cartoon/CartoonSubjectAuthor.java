/*
 * Author block of a subject detail: work and comment counts plus an ID and a URL. Missing keys
 * leave zero or an empty string.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

public class CartoonSubjectAuthor{
    @JsonProperty("sum_opus")
    public int sumOpus;
    @JsonProperty("sum_comment")
    public int sumComment;
    @JsonProperty("author_id")
    public String authorId;
    @JsonProperty("author_url")
    public String authorUrl;

    public CartoonSubjectAuthor() {
        sumOpus = 0;
        sumComment = 0;
        authorId = "";
        authorUrl = "";
    }

}
