/*
 * Describes one campaign entry: a name and banner image, a start and end time, a validity flag, a
 * link given by type and value, a share id and two login switches. The class only stores values;
 * it does not compare the dates against the current time or check validityFlg itself.
 */
package com.brinevik.cmdm.entity.find.activity;

import java.io.Serializable;
import java.util.Date;

/**
 * 热门活动一项；validityFlg "0" = 已结束
 */
public class ActivityEntity implements Serializable {
    private String campaignName;
    private String bannerImgUrl;
    /**
     * Date getters return the stored object itself, and java.util.Date is mutable, so changing the
     * returned Date changes this entity too.
     */
    private Date startTime;
    private Date endTime;
    /**
     * Kept as a String, so a check against "0" needs equals rather than ==.
     */
    private String validityFlg;
    /**
     * linkType is an int and linkValue a String; they are stored as a pair with no check that one
     * matches the other.
     */
    private int linkType;
    private String linkValue;
    private String shareId;
    private boolean needClientLogin;
    private boolean ssoLogin;

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getValidityFlg() {
        return validityFlg;
    }

    public void setValidityFlg(String validityFlg) {
        this.validityFlg = validityFlg;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public boolean isNeedClientLogin() {
        return needClientLogin;
    }

    public void setNeedClientLogin(boolean needClientLogin) {
        this.needClientLogin = needClientLogin;
    }

    public boolean isSsoLogin() {
        return ssoLogin;
    }

    public void setSsoLogin(boolean ssoLogin) {
        this.ssoLogin = ssoLogin;
    }
}
