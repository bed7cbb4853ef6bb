/*
 * Declares the single query for a chapter's payment information, returned as an rx Observable of a
 * ResponseBean wrapping OpusPayBean.
 */
package com.brinevik.cmdm.apiservice.player.comic;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.player.OpusPayBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * Both ids are strings and opusType is an int code; hwItemId picks the chapter within the opus
 * given by hwOpusId.
 */
public interface PlayerApiService {

    /**
     * 获取作品章节付费信息
     * @param opusType 作品类型
     * @param hwOpusId 作品Id
     * @param hwItemId 章节id
     */
    @ApiName("queryOpusPayInfo")
    Observable<ResponseBean<OpusPayBean>> queryOpusPayInfo(@JsonField("opusType") int opusType,
                                                           @JsonField("hwOpusId") String hwOpusId,
                                                           @JsonField("hwItemId") String hwItemId);
}
