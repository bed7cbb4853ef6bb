/*
 * Describes one carousel item: what to show (title, image), where a tap leads (link type and
 * value, work type, share id), what access it needs (login and SSO flags), and, for ad slots,
 * insertion, material and reporting fields.
 */
package com.brinevik.cmdm.entity.recommend.banner;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图（banner）一项；广告位的 banner 带 ad* 字段，用于曝光和点击上报
 */
public class BannerInfo implements Serializable {
    private int bannerId;
    private String title;
    private String imgUrl;
    /**
     * linkType and linkValue are stored as a pair; an unset item has linkType 0 and a null
     * linkValue, so code that branches on linkType also sees 0 for items with no link data.
     */
    private int linkType;
    private String linkValue;
    private String shareId;
    private int opusType;
    /**
     * Both access flags default to false, so an item missing these fields reads as needing neither
     * client login nor SSO.
     */
    private boolean needClientLogin;
    private boolean needSSO;
    private String adInsertUrl;
    private String adInsertCode;
    /**
     * The ad fields, including adIndex, are Strings and stay null on banners that carry no ad
     * data.
     */
    private String adIndex;
    private String adId;
    private String adMaterialUrl;
    /**
     * Impression and click reporting each take a list of URLs rather than one, so a single banner
     * can report to several endpoints; an unset list is null, not empty.
     */
    private List<String> adImpressUrlList;
    private List<String> adClickUrlList;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public boolean isNeedClientLogin() {
        return needClientLogin;
    }

    public void setNeedClientLogin(boolean needClientLogin) {
        this.needClientLogin = needClientLogin;
    }

    public boolean isNeedSSO() {
        return needSSO;
    }

    public void setNeedSSO(boolean needSSO) {
        this.needSSO = needSSO;
    }

    public String getAdInsertUrl() {
        return adInsertUrl;
    }

    public void setAdInsertUrl(String adInsertUrl) {
        this.adInsertUrl = adInsertUrl;
    }

    public String getAdInsertCode() {
        return adInsertCode;
    }

    public void setAdInsertCode(String adInsertCode) {
        this.adInsertCode = adInsertCode;
    }

    public String getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(String adIndex) {
        this.adIndex = adIndex;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdMaterialUrl() {
        return adMaterialUrl;
    }

    public void setAdMaterialUrl(String adMaterialUrl) {
        this.adMaterialUrl = adMaterialUrl;
    }

    public List<String> getAdImpressUrlList() {
        return adImpressUrlList;
    }

    public void setAdImpressUrlList(List<String> adImpressUrlList) {
        this.adImpressUrlList = adImpressUrlList;
    }

    public List<String> getAdClickUrlList() {
        return adClickUrlList;
    }

    public void setAdClickUrlList(List<String> adClickUrlList) {
        this.adClickUrlList = adClickUrlList;
    }
}
