/*
 * Carries the download URL returned by the download authorization request.
 */
package com.brinevik.cmdm.entity.auth;

import java.io.Serializable;

/**
 * 下载鉴权返回的下载地址
 */
public class OpusDownloadInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
