/*
 * Declares one argument-free call that fetches the hot campaign list as an RxJava Observable of a
 * ResponseBean holding an ActivityListEntity.
 */
package com.brinevik.cmdm.apiservice.find;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.activity.ActivityListEntity;

import retrofit2.http.ApiName;

import rx.Observable;

public interface HotActivityApiService {

    /**
     * 发现运营活动列表:/hotCampaignList
     */
    @ApiName("hotCampaignList")
    Observable<ResponseBean<ActivityListEntity>> hotCampaignList();
}
