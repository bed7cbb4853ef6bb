/*
 * Serializable record of one setting entry with seven string fields. It can be filled field by
 * field through the setters after the empty constructor, or all at once through the seven-argument
 * constructor. toString prints every field on one line.
 */
package com.melvenia.android.model.bean;

import java.io.Serializable;

/**
 * @description:彩印记录
 */
public class CaiYinRecordInfo implements Serializable{

    /**
     * Fixed serialization version; change it only when earlier serialized copies must stop reading
     * back into this class.
     */
    private static final long serialVersionUID = 1L;
    private String settingId;
    private String thumbUrl;
    private String greeting;
    private String settingDescribe;
    /**
     * settingDate is kept as raw text like every other field here, and no parsing or format check
     * happens in this class.
     */
    private String settingDate;
    private String settingType;
    private String displayObject;

    /**
     * Creates a new instance of CaiYinRecordInfo.
     * 
     */
    public CaiYinRecordInfo() {
        super();
    }

    /**
     * Arguments are assigned in declaration order with no checks, so null or empty strings pass
     * through unchanged, and swapping two string arguments still compiles.
     */
    public CaiYinRecordInfo(String settingId, String thumbUrl, String greeting, String settingDescribe,
            String settingDate, String settingType, String displayObject) {
        super();
        this.settingId = settingId;
        this.thumbUrl = thumbUrl;
        this.greeting = greeting;
        this.settingDescribe = settingDescribe;
        this.settingDate = settingDate;
        this.settingType = settingType;
        this.displayObject = displayObject;
    }

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getSettingDescribe() {
        return settingDescribe;
    }

    public void setSettingDescribe(String settingDescribe) {
        this.settingDescribe = settingDescribe;
    }

    public String getSettingDate() {
        return settingDate;
    }

    public void setSettingDate(String settingDate) {
        this.settingDate = settingDate;
    }

    public String getSettingType() {
        return settingType;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public String getDisplayObject() {
        return displayObject;
    }

    public void setDisplayObject(String displayObject) {
        this.displayObject = displayObject;
    }

    @Override
    public String toString() {
        // Builds one line with each field as name=value; a null field prints as the text null.
        return "CaiYinRecordInfo [settingId=" + settingId + ", thumbUrl=" + thumbUrl + ", greeting=" + greeting
                + ", settingDescribe=" + settingDescribe + ", settingDate=" + settingDate + ", settingType="
                + settingType + ", displayObject=" + displayObject + "]";
    }
}
