package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.wallet.ManbiConsumptionRecord;
import com.brinevik.cmdm.entity.my.wallet.ManbiGetRecord;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 漫币接口
 */

public interface MyManbiApiService {

    /**
     * 查询漫币获取记录
     */
    @ApiName("coinsRechargeHistory")
    Observable<ResponseBean<ManbiGetRecord>> coinsRechargeHistory(@JsonField("pageNo") int pageNo,
                                                                  @JsonField("pageSize") int pageSize);

    /**
     * 查询漫币消费记录
     */
    @ApiName("coinsConsumeHistory")
    Observable<ResponseBean<ManbiConsumptionRecord>> coinsConsumeHistory(@JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);
}
