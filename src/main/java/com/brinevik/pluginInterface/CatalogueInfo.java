/*
 * A catalogue entry parsed from one item of the catalogue reply; the no-argument constructor
 * leaves ids empty and numbers at zero.
 */
package com.brinevik.pluginInterface;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 插件用的目录项（一章/一集）：由目录接口应答的列表项构造
 */
public class CatalogueInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 在目录中的序号 */
    public int indexId;
    public String contentId = "";
    public String contentName = "";
    /** 1 免费 */
    public int isFree;
    /** 文件大小（字节） */
    public long size;
    public String nextContentId = "";
    public String previousContentId = "";

    public CatalogueInfo() {
    }

    public CatalogueInfo(JSONObject json) {
        indexId = json.optInt("index_id");
        // optString gives "" for a missing key, so the string fields are never null after parsing.
        contentId = json.optString("content_id");
        contentName = json.optString("content_name");
        isFree = json.optInt("is_free");
        size = json.optLong("pkg_size");
        nextContentId = json.optString("next_content_id");
        previousContentId = json.optString("previous_content_id");
    }

    public boolean isFree() {
        // Only the value 1 counts as free; 0, 2 or a missing field all read as not free.
        return isFree == 1;
    }
}
