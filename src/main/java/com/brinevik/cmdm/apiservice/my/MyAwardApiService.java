package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.award.MyAwardInfo;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 奖励接口
 */

public interface MyAwardApiService {

    /**
     * 查询奖励分页列表
     */
    @ApiName("prizeList")
    Observable<ResponseBean<MyAwardInfo>> prizeList(@JsonField("type") int type, @JsonField("pageNo") int pageNo,
                                                    @JsonField("pageSize") int pageSize);

    /**
     * 领取奖励接口
     *
     * @param prizeId   奖励编号
     * @param addressId 地址对象编号
     */
    @ApiName("receivePrize")
    Observable<ResponseBean> receivePrizeByAddress(@JsonField("prizeId") String prizeId, @JsonField("prizeType") String prizeType,
                                                   @JsonField("addressId") String addressId, @JsonField("passId") String passId);


    /**
     * 领取奖励-虚拟奖励券领取
     */

    @ApiName("receivePrize")
    Observable<ResponseBean> receivePrizeByVcode(@JsonField("prizeId") String prizeId, @JsonField("prizeType") String prizeType,
                                                 @JsonField("vcode") String vcode, @JsonField("passId") String passId);
}
