/*
 * Declares the RxJava calls for rewarding a work with gifts. They price a given gift and count,
 * create the payment, read a work's reward summary, page its ranking of rewarding users and its
 * recent rewards, and page a reward list keyed only by page. A work is identified by opusId,
 * opusType and hwOpusId together. createOpusAwardPay takes two int codes, spendType and payType,
 * and emits a CreatePay, while each other call emits a ResponseBean around its own result bean.
 */
package com.brinevik.cmdm.apiservice.award;

import com.brinevik.cmdm.entity.award.AwardPayMoneyInfo;
import com.brinevik.cmdm.entity.award.OpusAwardInfo;
import com.brinevik.cmdm.entity.award.OpusAwardUserRankListBean;
import com.brinevik.cmdm.entity.award.RecentAwardListBean;
import com.brinevik.cmdm.entity.award.UserAwardListBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.pay.CreatePay;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface AwardApiService {
    /**
     * 查询打赏金额信息
     * @param propertyId 打赏礼物ID
     * @param propertyNum 打赏礼物个数
     */
    @ApiName(value = "opusAwardPayMoneyInfo")
    Observable<ResponseBean<AwardPayMoneyInfo>> opusAwardPayMoneyInfo(
        @JsonField("propertyId") String propertyId,
        @JsonField("propertyNum") int  propertyNum
    );

    /**
     * 创建打赏支付
     * @param spendType 打赏使用的支付方式
     * @param payType 支付方式
     */
    @ApiName(value = "createOpusAwardPay")
    Observable<ResponseBean<CreatePay>> createOpusAwardPay(
            @JsonField("spendType") int spendType,
            @JsonField("payType") int payType,
            @JsonField("hwOpusId") String hwOpusId,
            @JsonField("opusId") String opusId,
            @JsonField("opusType") int opusType,
            @JsonField("propertyId") String propertyId,
            @JsonField("propertyNum") int  propertyNum
    );

    /**
     * 查看作品对应的打赏信息
     * @param opusId(作品ID)
     * @param opusType(作品类型)
     * @param hwOpusId(hw作品ID)
     */
    @ApiName(value = "opusAwardInfo")
    Observable<ResponseBean<OpusAwardInfo>> opusAwardInfo(
            @JsonField("opusId") String opusId,
            @JsonField("opusType") int opusType,
            @JsonField("hwOpusId") String hwOpusId
    );
    /**
     * 打赏排行榜
     * @param opusId(作品ID)
     * @param opusType(作品类型)
     * @param hwOpusId(hw作品ID)
     * @param pageNo（页号）
     * @param pageSize（每页个数）
     */
    @ApiName(value = "opusAwardUserRank")
    Observable<ResponseBean<OpusAwardUserRankListBean>> opusAwardUserRank(
            @JsonField("opusId") String opusId,
            @JsonField("opusType") int opusType,
            @JsonField("hwOpusId") String hwOpusId,
            @JsonField("pageNo") int pageNo,
            @JsonField("pageSize") int pageSize
    );
    /**
     * 最近打赏列表
     * @param opusId(作品ID)
     * @param opusType(作品类型)
     * @param hwOpusId(hw作品ID)
     * @param pageNo（页号）
     * @param pageSize（每页个数）
     * @param awardId（打赏ID）
     */
    @ApiName(value = "opusRecentAwardList")
    Observable<ResponseBean<RecentAwardListBean>> opusRecentAwardList(
            @JsonField("opusId") String opusId,
            @JsonField("opusType") int opusType,
            @JsonField("hwOpusId") String hwOpusId,
            @JsonField("pageNo") int pageNo,
            @JsonField("pageSize") int pageSize,
            @JsonField("awardId") int awardId
    );

    /**
     * Overload of the recent-reward query under the same API name that omits the awardId field
     * entirely rather than sending a default value.
     */
    @ApiName(value = "opusRecentAwardList")
    Observable<ResponseBean<RecentAwardListBean>> opusRecentAwardList(
            @JsonField("opusId") String opusId,
            @JsonField("opusType") int opusType,
            @JsonField("hwOpusId") String hwOpusId,
            @JsonField("pageNo") int pageNo,
            @JsonField("pageSize") int pageSize
    );
    /**
     * Sends only pageNo and pageSize, with no work identifiers, and emits a UserAwardListBean.
     */
    @ApiName(value = "userAwardList")
    Observable<ResponseBean<UserAwardListBean>> userAwardList(
            @JsonField("pageNo") int pageNo,
            @JsonField("pageSize") int pageSize
    );
}
