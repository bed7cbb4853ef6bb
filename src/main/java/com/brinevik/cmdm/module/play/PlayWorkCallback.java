package com.brinevik.cmdm.module.play;

import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.player.PlayWorkRequestBean;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;

import java.util.List;

/**
 * 媒体播放回调
 *
 */
public interface PlayWorkCallback {

    /**
     * 播放回调
     */
    void onPlay(PlayWorkRequestBean request, WatchOpusInfo contentInfo, AuthRespond authRespond);

    /**
     * 鉴权成功
     *
     * @param request
     * @param authRespond
     */
    void onAuthSuccess(PlayWorkRequestBean request, AuthRespond authRespond);

    /**
     * 错误回调
     *
     * @param error     错误码
     */
    void onError(PlayWorkRequestBean request, int error, String msg);

    /**
     * 到达头尾
     */
    void onReachBeginOrEnd(PlayWorkRequestBean request);


    /**
     * 任务完成情况回调
     * @param taskPrizeInfos
     */
    void onTaskResult(List<TaskPrizeInfo> taskPrizeInfos);
}
