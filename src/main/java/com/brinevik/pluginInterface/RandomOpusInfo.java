/*
 * One random play list entry, filled from a JSON object whose snake_case keys map onto the public
 * fields.
 */
package com.brinevik.pluginInterface;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 随机播放列表中的一个作品
 */
public class RandomOpusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int channelId;
    public String opusId = "";
    public String opusName = "";
    public String opusUrl = "";
    public String contentId = "";
    public String contentName = "";

    /**
     * optInt and optString never throw on a missing key: a missing chann_id gives 0, and a missing
     * text key gives an empty string.
     */
    public RandomOpusInfo(JSONObject json) {
        channelId = json.optInt("chann_id");
        opusId = json.optString("opus_id");
        opusName = json.optString("opus_name");
        opusUrl = json.optString("opus_url");
        contentId = json.optString("content_id");
        contentName = json.optString("content_name");
    }
}
