/*
 * Declares one RxJava call, adQuery, which sends an ad index and an ad type and emits a
 * ResponseBean wrapping an AdResponseBean.
 */
package com.brinevik.cmdm.apiservice.ad;

import com.brinevik.cmdm.entity.ad.AdResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface AdApiService {


    //广告查询接口
    @ApiName(value = "adQuery", initBootConfig = false)
    Observable<ResponseBean<AdResponseBean>> adQuery(
            @JsonField("adIndex") String adIndex,
            @JsonField("adType") String adType
    );

}
