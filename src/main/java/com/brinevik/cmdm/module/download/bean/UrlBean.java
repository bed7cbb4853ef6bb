/*
 * Holds one download URL; it is null until set.
 */
package com.brinevik.cmdm.module.download.bean;

/**
 * 下载地址信息
 */
public class UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
