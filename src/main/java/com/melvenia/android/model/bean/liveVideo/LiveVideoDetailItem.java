/*
 * Binds the response's data object into a VideoDetailInfo on top of BaseBean.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 直播视频的详情以及同步观看处的视频
 */
public class LiveVideoDetailItem extends BaseBean {

    @JsonProperty("data")
    public VideoDetailInfo videoDetailInfo;
}
