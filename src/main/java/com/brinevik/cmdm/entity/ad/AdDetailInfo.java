/*
 * Serializable description of one ad: identifiers, material URL, play time, effect and expiry
 * times kept as strings, and URL lists named for impression, click, start and end events. Plain
 * getters and setters expose the fields. The helpers at the end classify the ad by its info-type
 * code and take the image file name from the material URL. They also parse the expiry string into
 * milliseconds and cache the result in a public field.
 */
package com.brinevik.cmdm.entity.ad;

import android.text.TextUtils;

import com.brinevik.core.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class AdDetailInfo implements Serializable {
    private String adIndex;

    private String adLinkType;

    private String adMaterialUrl;
    private String adName;
    private int adTime;
    private String adUrl;
    private String adDescription;
    private String adId;
    private String adInfoType;
    private String adInsertCode;
    private String adInsertUrl;
    private String adEffectTime;
    private String adExpireTime;
    private List<String> adImpressUrlList;
    private List<String> adClickUrlList;
    private List<String> adStartUrlList;
    private List<String> adOverUrlList;

    public String getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(String adIndex) {
        this.adIndex = adIndex;
    }

    public String getAdLinkType() {
        return adLinkType;
    }

    public void setAdLinkType(String adLinkType) {
        this.adLinkType = adLinkType;
    }

    public String getAdMaterialUrl() {
        return adMaterialUrl;
    }

    public void setAdMaterialUrl(String adMaterialUrl) {
        this.adMaterialUrl = adMaterialUrl;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getAdTime() {
        return adTime;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdInfoType() {
        return adInfoType;
    }

    public void setAdInfoType(String adInfoType) {
        this.adInfoType = adInfoType;
    }

    public String getAdInsertCode() {
        return adInsertCode;
    }

    public void setAdInsertCode(String adInsertCode) {
        this.adInsertCode = adInsertCode;
    }

    public String getAdInsertUrl() {
        return adInsertUrl;
    }

    public void setAdInsertUrl(String adInsertUrl) {
        this.adInsertUrl = adInsertUrl;
    }

    public String getAdEffectTime() {
        return adEffectTime;
    }

    public void setAdEffectTime(String adEffectTime) {
        this.adEffectTime = adEffectTime;
    }

    public String getAdExpireTime() {
        return adExpireTime;
    }

    public void setAdExpireTime(String adExpireTime) {
        this.adExpireTime = adExpireTime;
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

    public List<String> getAdStartUrlList() {
        return adStartUrlList;
    }

    public void setAdStartUrlList(List<String> adStartUrlList) {
        this.adStartUrlList = adStartUrlList;
    }

    public List<String> getAdOverUrlList() {
        return adOverUrlList;
    }

    public void setAdOverUrlList(List<String> adOverUrlList) {
        this.adOverUrlList = adOverUrlList;
    }

    /**
     * Picture ads are those whose adInfoType is exactly "02"; a null or empty type is neither a
     * picture nor a video.
     */
    public boolean isPictureAd() {
        return !TextUtils.isEmpty(getAdInfoType()) && getAdInfoType().equals("02");
    }

    /**
     * Video ads carry the code "03"; any other code, such as "01", makes both isPictureAd and
     * isVideoAd false.
     */
    public boolean isVideoAd() {
        return !TextUtils.isEmpty(getAdInfoType()) && getAdInfoType().equals("03");
    }

    /**
     * The image URL is the material URL itself; there is no separate image field.
     */
    public String getImgUrl() {
        return getAdMaterialUrl();
    }

    public String getImgName() {
        if (!TextUtils.isEmpty(getAdMaterialUrl())) {
            int index = getAdMaterialUrl().lastIndexOf("/");
            if (index > 0 && index < getAdMaterialUrl().length()) {
                return getAdMaterialUrl().substring(index + 1);
            }
        }
        return "";
    }


    /**
     * Last parsed expiry in milliseconds; it stays 0 until getExpirationTime parses successfully
     * and keeps an earlier value if a later parse fails.
     */
    public long expirationTime = 0;

    /**
     * Re-parses adExpireTime on every call through DateUtils.getDateLongWithSecond. If that call
     * throws, the stack trace is printed and the cached expirationTime is returned unchanged, so 0
     * means nothing was ever parsed.
     */
    public long getExpirationTime() {
        try {
            expirationTime = DateUtils.getDateLongWithSecond(getAdExpireTime()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expirationTime;
    }
    
}
