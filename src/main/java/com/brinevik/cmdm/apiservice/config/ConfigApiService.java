/*
 * Declares the bootConfig endpoint, which sends pvLogFlg as its only JSON field and sets both
 * useGzip and initBootConfig to false.
 */
package com.brinevik.cmdm.apiservice.config;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.config.BootConfigBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface ConfigApiService {

    @ApiName(value = "bootConfig", useGzip = false, initBootConfig = false)
    Observable<ResponseBean<BootConfigBean>> bootConfig(@JsonField("pvLogFlg")
                                                                int pvLogFlg);

}
