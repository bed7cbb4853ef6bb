package com.brinevik.cmdm.apiservice.active;

import com.brinevik.cmdm.entity.active.ActiveResponseBean;
import com.brinevik.cmdm.entity.active.LaunchActiveInfoResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 活动相关接口
 */
public interface ActiveApiService {
   /**
    * 开机启动的活动图
    */
    @ApiName(value = "startHotCampaign", initBootConfig = false)
    Observable<ResponseBean<LaunchActiveInfoResponseBean>> queryStartHotCampaign();
    /**
     * 根据标识查询活动
     */
    @ApiName(value = "festivalEffect", initBootConfig = false)
    Observable<ResponseBean<ActiveResponseBean>> festivalEffect(
            @JsonField("clientPosition") String clientPosition
    );
}
