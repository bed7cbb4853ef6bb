/*
 * Declares two overloads of opusAuth that query access rights for a work under the same API name.
 * The first sends only the hw IDs, with watchType as an int, and emits AuthRespond. The second
 * adds opusId and itemId, sends watchType as a String, and emits OpusAuthInfo.
 */
package com.brinevik.cmdm.apiservice.auth;

import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.auth.OpusAuthInfo;
import com.brinevik.cmdm.entity.base.ResponseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * Because the overloads differ in parameter count and types, callers choose the response type by
 * which set of IDs they pass.
 */
public interface AuthApiService {
    /**
     * 查询作品权限
     */
    @ApiName(value = "opusAuth")
    Observable<ResponseBean<AuthRespond>> opusAuth(
            @JsonField("hwOpusId") String hwOpusId,
            @JsonField("hwItemId") String hwItemId,
            @JsonField("opusType") int opusType,
            @JsonField("watchType") int watchType,
            @JsonField("quality") int quality,
            @JsonField("paymentId") String paymentId);

    /**
     * 查询作品权限
     */
    @ApiName(value = "opusAuth")
    Observable<ResponseBean<OpusAuthInfo>> opusAuth(
            @JsonField("opusId") String opusId,
            @JsonField("itemId") String itemId,
            @JsonField("hwOpusId") String hwOpusId,
            @JsonField("hwItemId") String hwItemId,
            @JsonField("opusType") int opusType,
            @JsonField("watchType") String watchType,
            @JsonField("quality") int quality,
            @JsonField("paymentId") String paymentId);
}
