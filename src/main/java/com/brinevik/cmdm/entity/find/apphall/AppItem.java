/*
 * Stores one app entry as seven Strings: an id, a name, an icon URL, a description, a combined
 * download count and size text, a download URL and a detail page URL. It only holds values;
 * nothing here validates the URLs or splits the combined field.
 */
package com.brinevik.cmdm.entity.find.apphall;

import java.io.Serializable;

/**
 * 应用大厅中的应用
 */
public class AppItem implements Serializable {
    private String appId;
    private String appName;
    private String appIconUrl;
    private String appDesc;
    /**
     * Download count and file size arrive as one preformatted String, so neither value is
     * available as a number from this class.
     */
    private String appDownloadNumAndFileSize;
    /**
     * appDownloadUrl and wapDetailUrl are separate links; setting one does not affect the other.
     */
    private String appDownloadUrl;
    private String wapDetailUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppDownloadNumAndFileSize() {
        return appDownloadNumAndFileSize;
    }

    public void setAppDownloadNumAndFileSize(String appDownloadNumAndFileSize) {
        this.appDownloadNumAndFileSize = appDownloadNumAndFileSize;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getWapDetailUrl() {
        return wapDetailUrl;
    }

    public void setWapDetailUrl(String wapDetailUrl) {
        this.wapDetailUrl = wapDetailUrl;
    }
}
