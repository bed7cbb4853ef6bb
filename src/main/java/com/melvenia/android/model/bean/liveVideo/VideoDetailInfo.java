package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 直播详细信息
 */
public class VideoDetailInfo {
    /**
     * 视频id
     */
    @JsonProperty("content_id")
    private String videoId;
    /**
     * 视频类型
     */
    @JsonProperty("type")
    private int videoType;

    /**
     * 视频URL
     */
    @JsonProperty("video_url")
    private String videoUrl;

    /**
     * 视频图片URL
     */
    @JsonProperty("pic_url")
    private String videoImgUrl;

    /**
     * 视频名称
     */
    @JsonProperty("content_name")
    private String videoName;

    /**
     * 视频描述
     */
    @JsonProperty("content_desc")
    private String videoDesc;

    /**
     * 视频时间
     */
    @JsonProperty("date_time")
    private String videoTime;

    /**
     * @return the videoId
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * @param videoId the videoId to set
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * @return the videoType
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * @param videoType the videoType to set
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * @return the videoUrl
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * @param videoUrl the videoUrl to set
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * @return the videoImgUrl
     */
    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    /**
     * @param videoImgUrl the videoImgUrl to set
     */
    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    /**
     * @return the videoName
     */
    public String getVideoName() {
        return videoName;
    }

    /**
     * @param videoName the videoName to set
     */
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * @return the videoDesc
     */
    public String getVideoDesc() {
        return videoDesc;
    }

    /**
     * @param videoDesc the videoDesc to set
     */
    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    /**
     * @return the videoTime
     */
    public String getVideoTime() {
        return videoTime;
    }

    /**
     * @param videoTime the videoTime to set
     */
    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
