package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

public class ComicTucaoItem {

    @JsonKey(value = "y")
    public int y;

    @JsonKey(value = "x")
    public int x;

    @JsonKey(value = "page")
    public int page;

    @JsonKey(value = "content")
    public String content;

    public String id;

    /**
     * id is written only by setSpitslotID, from the key spitslotID; this getter carries the key
     * "id".
     */
    @JsonKey(value = "id")
    public String getId() {
        return id;
    }

    @JsonKey(value = "spitslotID")
    public void setSpitslotID(String id) {
        this.id = id;
    }
}
