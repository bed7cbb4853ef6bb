/*
 * A comment pinned to a page at x and y. Its ID is read from spitslotID and written out as id.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

public class ComicTucaoItem {

    @JsonProperty("y")
    public int y;

    @JsonProperty("x")
    public int x;

    @JsonProperty("page")
    public int page;

    @JsonProperty("content")
    public String content;

    public String id;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("spitslotID")
    public void setSpitslotID(String id) {
        this.id = id;
    }
}
