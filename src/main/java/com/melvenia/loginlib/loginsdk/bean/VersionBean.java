package com.melvenia.loginlib.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的代码
 * </p>
 *
 */
public class VersionBean extends BaseBean {

    // 版本
    @JsonProperty(value = "version")
    public String version = "";

    // 0暂无升级 1提示升级 2强制更新
    @JsonProperty(value = "upd_type")
    public int updateType = 0;

    // 下载地址
    @JsonProperty(value = "load_url")
    public String dowmloadUrl = "";

    // 是否升级
    @JsonProperty(value = "version_upgrade")
    public String upgrade = "";

    // 版本简述
    @JsonProperty(value = "upd_des")
    public String updDes = "";

    // 升级包大小
    @JsonProperty(value = "upd_size")
    public String updSize = "";
}
