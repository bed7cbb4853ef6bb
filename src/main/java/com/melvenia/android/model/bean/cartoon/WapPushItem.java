/*
 * Response carrying a work's WAP address with channel, work and content IDs. is_free is kept as an
 * int and read through isFree().
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.util.ResourceUtil;

/**
 * 描述：获取WapUrl
 *
 *
 */
public class WapPushItem extends BaseBean {

    @JsonProperty("chann_id")
    public String channelId;

    @JsonProperty("opus_id")
    public String opusId;

    @JsonProperty("opus_name")
    public String opusName;

    @JsonProperty("content_id")
    public String contentId;

    @JsonProperty("wap_url")
    public String wapUrl;

    /**
     * 1 为免费
     */
    @JsonProperty("is_free")
    public int isFree;

    public WapPushItem() {
        super();
        channelId = "";
        opusId = "";
        opusName = "";
        contentId = "";
        wapUrl = "";
        isFree = 0;
    }

    public boolean isFree() {
        // Only 1 means free; 0 or any other number does not.
        return this.isFree == 1;
    }

    public boolean hasWapUrl() {
        // True only when the inherited isSuccess() reports false and wapUrl is not empty as judged
        // by ResourceUtil.isEmpty.
        return !isSuccess() && !ResourceUtil.isEmpty(wapUrl);
    }
}
