/*
 * Declares the campaign endpoints as an interface. Each method names a server API through @ApiName
 * and binds its arguments to JSON fields through @JsonField. Each returns an rx Observable of
 * ResponseBean, typed by the entity the result is read into.
 */
package com.brinevik.cmdm.apiservice.campaign;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.campaign.AcceptUgCompaignPrizeEntity;
import com.brinevik.cmdm.entity.campaign.CampaignList;
import com.brinevik.cmdm.entity.campaign.UgNewerLeadEntity;
import com.brinevik.cmdm.entity.campaign.UgSuspendBarEntity;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface CampaignApiService {

    @ApiName("startCampaignQuery")
    Observable<ResponseBean<CampaignList>> startCampaignQuery();

    /**
     * Takes three fields. acceptType and acceptNum are primitive ints, so the caller must give
     * each one a value, while passId is a String.
     */
    @ApiName("acceptUgCompaignPrize")
    Observable<ResponseBean<AcceptUgCompaignPrizeEntity>> acceptUgCompaignPrize(@JsonField("acceptType") int acceptType, @JsonField("acceptNum") int acceptNum, @JsonField("passId") String passId);

    /**
     * Declares no result type parameter, unlike the query methods here, so callers get an untyped
     * ResponseBean.
     */
    @ApiName("claimCampaignPrize")
    Observable<ResponseBean> claimCampaignPrize(@JsonField("authCode") String authCode);

    @ApiName("queryUgSuspendBar")
    Observable<ResponseBean<UgSuspendBarEntity>> queryUgSuspendBar();

    @ApiName("queryUgNewerLead")
    Observable<ResponseBean<UgNewerLeadEntity>> queryUgNewerLead();
}
