/*
 * Declares the fan list and the follow and unfollow calls, typing their replies as FansList or
 * CircleZoneList.
 */
package com.brinevik.cmdm.apiservice.usercenter;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.circle.FansList;
import com.brinevik.cmdm.entity.zone.CircleZoneList;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface FansApiService {
    /**
     * Uses the same operation names as AttentionApiService, but binds the follow and unfollow
     * replies to CircleZoneList instead of an untyped ResponseBean.
     */
    @ApiName("deleteAttention")
    Observable<ResponseBean<CircleZoneList>> deleteAttention(@JsonField("userId") int userId);

    @ApiName("fansList")
    Observable<ResponseBean<FansList>> fansList(@JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    @ApiName("makeAttention")
    Observable<ResponseBean<CircleZoneList>> makeAttention(@JsonField("userId") int userId);
}
