/*
 * Declares the request to watch a chapter, returning an rx Observable of a ResponseBean wrapping
 * WatchOpusInfo.
 */
package com.brinevik.cmdm.apiservice.player.playwork;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * The opusId parameter is tagged as hwOpusId, so it must carry the hw id.
 */
public interface PlayLaunchApiService {
    /**
     * 申请作品观看
     * @param opusId    作品id
     */
    @ApiName("queryWatchOpusInfo")
    Observable<ResponseBean<WatchOpusInfo>> getWatchOpusInfo(@JsonField("hwOpusId") String opusId,
                                                             @JsonField("hwItemId") String hwItemId, @JsonField("opusType") int opusType);

}
