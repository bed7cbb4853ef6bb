/*
 * Describes an available client update, bound by Jackson from JSON. Following its comment,
 * updateType is 0 for a forced upgrade and 1 for an optional one, and it stays 0 when the key is
 * missing.
 */
package com.melvenia.android.model.bean.login;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 管家 桌面更新信息
 */
public class ApkUpdateInfo implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
     */
    public static final long serialVersionUID = 8729892176005655229L;

    public ApkUpdateInfo() {
    }

    /**
     * 客户端即将更新到的版本
     */
    @JsonProperty("version")
    public String version = "";

    /**
     * 更新类型 0-强制升级 1-非强制升级
     */
    @JsonProperty("update_type")
    public int updateType = 0;

    /**
     * 最新的下载地址
     */
    @JsonProperty("load_url")
    public String dowmloadUrl = "";

    /**
     * version_upgrade, upd_des and upd_size are kept as raw strings, and nothing here parses them.
     */
    @JsonProperty("version_upgrade")
    public String upgrade = "";

    @JsonProperty("upd_des")
    public String updDes = "";

    @JsonProperty("upd_size")
    public String updSize = "";
}
