/*
 * Wraps a single UrlBean in the info field, with a getter and setter.
 */
package com.brinevik.cmdm.module.download.bean;

public class TheBaseUrlBean {

    private UrlBean info;

    public UrlBean getInfo() {
        return info;
    }

    public void setInfo(UrlBean info) {
        this.info = info;
    }

}
