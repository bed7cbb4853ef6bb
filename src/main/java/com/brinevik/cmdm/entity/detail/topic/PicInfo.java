/*
 * Describes one picture that a Topic lists: its view URL, a check flag and its original size, each
 * with a getter and setter. It is serializable along with the rest of the data.
 */
package com.brinevik.cmdm.entity.detail.topic;

import java.io.Serializable;

public class PicInfo implements Serializable {
    private String viewUrl;// 图片viewUrl
    private int resId; //0-未验证，1-合规
    /**
     * Both dimensions default to 0 when never set, so dividing by either one needs a zero check.
     */
    private int widthOrigin;
    private int heightOrigin;

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getWidthOrigin() {
        return widthOrigin;
    }

    public void setWidthOrigin(int widthOrigin) {
        this.widthOrigin = widthOrigin;
    }

    public int getHeightOrigin() {
        return heightOrigin;
    }

    public void setHeightOrigin(int heightOrigin) {
        this.heightOrigin = heightOrigin;
    }
}
