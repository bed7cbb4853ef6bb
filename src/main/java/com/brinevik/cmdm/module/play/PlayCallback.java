package com.brinevik.cmdm.module.play;

import com.brinevik.cmdm.entity.player.PlayRequest;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;

/**
 * 描述：播放相关回调。
 */
public interface PlayCallback {

    /**
     * 成功进行鉴权。
     *
     * @param playRequest   播放请求信息。
     * @param watchOpusInfo 鉴权信息及最终播放信息数据。
     */
    void onAuthSuccess(PlayRequest playRequest, WatchOpusInfo watchOpusInfo);

    /**
     * 请求发生错误。
     *
     * @param playRequest 播放请求信息。
     * @param errorCode   错误编码。
     * @param errorMsg    错误提示信息。
     */
    void onError(PlayRequest playRequest, int errorCode, String errorMsg);

    /**
     * 触发已经是最后一集，或者第一集。
     *
     * @param playRequest 播放请求信息。
     */
    void onReachBeginOrEnd(PlayRequest playRequest);

    /**
     * 可以开始播放。
     *
     * @param playRequest 播放请求信息。
     * @param watchOpusInfo 鉴权信息及最终播放信息数据。
     */
    void onPlay(PlayRequest playRequest, WatchOpusInfo watchOpusInfo);

}
