/*
 * Plain mutable holder for a poster ad: an image URL, an untyped ad payload and a VIP flag, set
 * either through the three-argument constructor or through the setters after the empty one.
 */
package com.android.zkyc.bean;

public class Poster {
    private String adImgUrl;
    private Object adInfo;
    private boolean vip;

    public Poster() {
    }

    public Poster(String adImgUrl, Object adInfo, boolean vip) {
        this.adImgUrl = adImgUrl;
        this.adInfo = adInfo;
        this.vip = vip;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public Object getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(Object adInfo) {
        this.adInfo = adInfo;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
