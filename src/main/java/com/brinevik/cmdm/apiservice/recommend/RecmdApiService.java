/*
 * Declares the typed remote calls behind the home recommendation feed, banners, screening
 * schedules, special zones, contests and campaign prizes. Each method returns an rx Observable;
 * most wrap their payload in ResponseBean, while guessSize uses the raw ResponseBean type.
 * @ApiName gives the operation name, and @JsonField gives the request field name for each
 * argument. Several operations are declared more than once with different field sets: homepage
 * three times, screenSchedule twice and contestPlayer twice. The campaign calls form a group
 * around an auth code: startCampaignQuery sends it as clientAuthCode, and the claim, close and
 * success-submit calls send it as authCode.
 */
package com.brinevik.cmdm.apiservice.recommend;

import com.brinevik.cmdm.entity.active.ProvincialActiveInfo;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.campaign.CampaignList;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.hero.ContestAreaCircle;
import com.brinevik.cmdm.entity.recommend.hero.ContestPlayer;
import com.brinevik.cmdm.entity.recommend.hero.contestOpus.ContestOpus;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.entity.recommend.showTime.ShowTime;
import com.brinevik.cmdm.entity.recommend.specZone.SpecZone;
import com.brinevik.cmdm.entity.recommend.specZone.ZoneHeaderInfo;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * Overloads share one operation name but send different fields. For example, getRecmd(int, int)
 * posts homepage with recomType and pageNo, while getRecmd(int, int, int) posts homepageChange and
 * yields RecomInfo instead of Recomd.
 */
public interface RecmdApiService {

    /**
     * 首页推荐全部类别
     */
    @ApiName("homepage")
    Observable<ResponseBean<Recomd>> getRecmd(@JsonField("recomType") int recmdType, @JsonField("pageNo") int pageNo);

    /**
     * Sends only themeCode and is marked useGzip = true. It yields the same Recomd payload type as
     * the homepage calls, so callers can handle both with the same parsing path.
     */
    @ApiName(value = "homepageContest", useGzip = true)
    Observable<ResponseBean<Recomd>> homepageContest(@JsonField("themeCode") String theme);

    /**
     * This overload sends no fields and is marked useGzip = true. The overload below sends
     * opusType and themeCode to the same operation. getRecmd(int, int) also targets homepage, but
     * without the gzip flag.
     */
    @ApiName(value = "homepage", useGzip = true)
    Observable<ResponseBean<Recomd>> getHomeRecmd();

    /**
     * 首页备份默认推荐
     */
    @ApiName(value = "homepage", useGzip = true)
    Observable<ResponseBean<Recomd>> getHomeRecmd(@JsonField("opusType") int opusType, @JsonField("themeCode") String theme);

    /**
     * 首页推荐指定类别换一换
     */
    @ApiName(value = "homepageChange", useGzip = true)
    Observable<ResponseBean<RecomInfo>> getRecmd(@JsonField("opusType") int opusType, @JsonField("recomType") int classifyType, @JsonField("pageNo") int orderContentId);
    /**
     * 获取Banner
     */
    @ApiName("queryBannerList")
    Observable<ResponseBean<Recomd>> queryBannerList(@JsonField("opusType")int pageType);

    /**
     * 活动查询接口
     *
     * @param clientAuthCode 客户端获取到的授权码
     */
    @ApiName(value = "startCampaignQuery")
    Observable<ResponseBean<CampaignList>> startCampaignQuery(@JsonField("clientAuthCode") String clientAuthCode);

    /**
     * 排期接口
     */
    @ApiName(value = "screenSchedule")
    Observable<ResponseBean<ShowTime>> getScreenSchedule();

    /**
     * 排期接口
     */
    @ApiName(value = "screenSchedule", useGzip = true)
    Observable<ResponseBean<ShowTime>> getScreenSchedule(@JsonField("opusType") int opusType);


    /**
     * 专区接口
     */
    @ApiName(value = "specZone", useGzip = true)
    Observable<ResponseBean<SpecZone>> getSpecZone(@JsonField("specZoneId") int specZoneId, @JsonField("opusType") int opusType, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * 专区头部信息接口
     */
    @ApiName(value = "specZoneHeader")
    Observable<ResponseBean<ZoneHeaderInfo>> getSpecZoneHeader(@JsonField("specZoneId") int specZoneId);

    /**
     * The ResponseBean has no type argument, so the payload is not bound to an entity class here.
     * The request carries no fields.
     */
    @ApiName(value = "guessSize")
    Observable<ResponseBean> guessSize();

    /**
     * 赛事首页接口
     */
    @ApiName(value = "contestAreaCircle",useGzip = true)
    Observable<ResponseBean<ContestAreaCircle>> contestAreaCircle(@JsonField("recomType")int recomType,@JsonField("pageNo")int pageNo,@JsonField("pageSize")int pageSize);


    /**
     * 作品列表
     * @param contestId 赛事id
     */
    @ApiName(value = "contestOpusList",useGzip = true)
    Observable<ResponseBean<ContestOpus>> contestOpusList(@JsonField("contestId")String contestId, @JsonField("pageNo")int pageNo,@JsonField("pageSize")int pageSize);

    /**
     * 赛事选手列表
     */
    @ApiName(value = "contestPlayer",useGzip = true)
    Observable<ResponseBean<ContestPlayer>> contestPlayer(@JsonField("recomType")int classifyType,@JsonField("userId") int userId,@JsonField("contestId")String contestId,@JsonField("playerId")int playerId,@JsonField("pageNo")int pageNo,@JsonField("pageSize")int pageSize);

    /**
     * 赛事选手列表
     */
    @ApiName(value = "contestPlayer",useGzip = true)
    Observable<ResponseBean<ContestPlayer>> contestPlayer(@JsonField("recomType")int recmdType,@JsonField("pageNo")int pageNo,@JsonField("pageSize")int pageSize);


    /**
     * Yields the same ContestOpus type as contestOpusList, but is selected by recomType instead of
     * a contestId. Both are paged with pageNo and pageSize.
     */
    @ApiName(value = "contestOpusRecomList",useGzip = true)
    Observable<ResponseBean<ContestOpus>> contestOpusRecomList(@JsonField("recomType")int recomType,@JsonField("pageNo")int pageNo,@JsonField("pageSize")int pageSize);

    /**
     * 用户领取可领取的赛事接口
     */
    @ApiName(value = "claimCampaignPrize")
    Observable<ResponseBean<ProvincialActiveInfo>> claimCampaignPrize(@JsonField("authCode") String authCode);

    /**
     * 关闭可领取赛事提示
     */
    @ApiName(value = "closeCampaign")
    Observable<ResponseBean<BaseBean>> closeCampaign(@JsonField("authCode") String authCode);


    /**
     * Sends the same authCode field as claimCampaignPrize and closeCampaign, plus a
     * claimSuccStatus string. Any status values are defined by the caller.
     */
    @ApiName(value = "claimCampaignSuccSubmit")
    Observable<ResponseBean<BaseBean>> claimCampaignSuccSubmit(@JsonField("authCode") String authCode,@JsonField("claimSuccStatus") String claimSuccStatus);

}
