/*
 * Adds intro and outro lengths and three per-quality file sizes to a catalogue entry parsed from
 * the same JSON object.
 */
package com.brinevik.pluginInterface;

import org.json.JSONObject;

/**
 * 插件用的动画目录项：另有片头、片尾时长（秒）和各清晰度的文件大小
 */
public class AnimationCatalogueInfo extends CatalogueInfo {

    private static final long serialVersionUID = 1L;

    public int headTime;
    public int tailTime;
    /** 高清、超清、蓝光的文件大小 */
    public long hdSize;
    public long ultraSize;
    public long bdSize;

    public AnimationCatalogueInfo() {
    }

    public AnimationCatalogueInfo(JSONObject json) {
        super(json);
        // optInt and optLong give 0 for missing or non-numeric keys, so absent fields read as
        // zero.
        headTime = json.optInt("head_time");
        tailTime = json.optInt("tail_time");
        hdSize = json.optLong("pkg_hd_size");
        ultraSize = json.optLong("pkg_ultra_size");
        bdSize = json.optLong("pkg_bd_size");
    }
}
