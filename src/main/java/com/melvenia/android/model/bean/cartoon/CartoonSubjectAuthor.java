package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

public class CartoonSubjectAuthor{
    @JsonKey(value = "sum_opus")
    public int sumOpus;
    @JsonKey(value = "sum_comment")
    public int sumComment;
    @JsonKey(value = "author_id")
    public String authorId;
    @JsonKey(value = "author_url")
    public String authorUrl;

    /**
     * Missing keys read as zero counts and empty strings, not null.
     */
    public CartoonSubjectAuthor() {
        sumOpus = 0;
        sumComment = 0;
        authorId = "";
        authorUrl = "";
    }

}
