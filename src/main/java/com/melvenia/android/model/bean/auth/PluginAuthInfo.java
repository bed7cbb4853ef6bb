/*
 * Serializable parameter holder passed to a playback or payment plugin for authorization: work and
 * episode identity, next episode, quality, progress and plugin kind. Strings start empty, quality
 * starts at 1, and channel and plugin type start at 0. A fresh instance therefore carries no nulls
 * until a setter is given one.
 */
package com.melvenia.android.model.bean.auth;

import java.io.Serializable;

/**
 * 描述：插件鉴权需要的参数
 *
 */

public class PluginAuthInfo implements Serializable {
    /**
     * Keeps the serialized form's version fixed; Java serialization checks it when reading an
     * instance back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 资源类型 0是动漫； 1是小说；2是动漫播放（E阅上传内容）；3是小说播放（E阅上传内容）,4是小说在线阅读
     * 后台参考ChannelType的定义
     */
    private int channelType = 0;

    /**
     * 作品ID
     */
    private String opusId = "";

    /**
     * 作品名称
     */
    private String opusName = "";

    /**
     * 作品首页地址
     */
    private String opusUrl = "";

    /**
     * 当前集id
     */
    private String contentId = "";

    /**
     * 当前集的集名
     */
    private String contentName = "";

    /**
     * 下集id
     */
    private String nextContentId = "";

    /**
     * 0:清晰度 标清；1:清晰度 高清；2:超高清
     */
    private int quality = 1;

    /**
     * 当前观看进度（用户关闭插件或者播放完毕时的观看进度）
     */
    private String current = "";

    /**
     * 插件类型 0:观看插件；1:付费插件
     */
    private int pluginType = 0;

    /**
     * Returns channelType; this accessor pair uses the channel-id name for the same field, with
     * values as listed on channelType.
     */
    public int getChannelId() {
        return channelType;
    }

    /**
     * Writes channelType with no range check, so any int is stored.
     */
    public void setChannelId(int pChannelId) {
        this.channelType = pChannelId;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String pOpusId) {
        this.opusId = pOpusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String pOpusName) {
        this.opusName = pOpusName;
    }

    public String getOpusUrl() {
        return opusUrl;
    }

    public void setOpusUrl(String pOpusUrl) {
        this.opusUrl = pOpusUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String pContentId) {
        this.contentId = pContentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String pContentName) {
        this.contentName = pContentName;
    }

    public String getNextContentId() {
        return nextContentId;
    }

    public void setNextContentId(String pNextContentId) {
        this.nextContentId = pNextContentId;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Any int is accepted here; the documented values are 0 to 2.
     */
    public void setQuality(int pQuality) {
        this.quality = pQuality;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String pCurrent) {
        this.current = pCurrent;
    }

    public int getPluginType() {
        return pluginType;
    }

    public void setPluginType(int pPluginType) {
        this.pluginType = pPluginType;
    }

    /**
     * Prints channelType under the label channelId, matching the accessor names rather than the
     * field name.
     */
    @Override
    public String toString() {
        return "PluginAuthInfo [channelId=" + channelType + ", opusId=" + opusId + ", opusName=" + opusName
                + ", opusUrl=" + opusUrl + ", contentId=" + contentId + ", contentName=" + contentName
                + ", nextContentId=" + nextContentId + ", quality=" + quality + ", current=" + current
                + ", pluginType=" + pluginType + "]";
    }
}
