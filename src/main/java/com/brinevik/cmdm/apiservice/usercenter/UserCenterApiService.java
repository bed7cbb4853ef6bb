/*
 * Declares the personal-centre operations: header state, split "my" page state, profile field
 * updates, personality picture add and delete, redeem-code VIP exchange and the order-VIP guide.
 * The queries bind their replies to entity types. The update and picture calls yield an untyped
 * ResponseBean.
 */
package com.brinevik.cmdm.apiservice.usercenter;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.usercenter.BarStateBean;
import com.brinevik.cmdm.entity.my.usercenter.ExchangeVipEntity;
import com.brinevik.cmdm.entity.my.usercenter.GuideUserOrderVipInfo;
import com.brinevik.cmdm.entity.my.usercenter.UserCenterStateInfo;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 个人中心Api
 */
public interface UserCenterApiService {

    /**
     * 查询个人中心头部信息
     */
    @ApiName("userCenterState")
    Observable<ResponseBean<UserCenterStateInfo>> queryUserCenterState();

    /**
     * 处理拆分“我的”页面信息
     */
    @ApiName("userPartState")
    Observable<ResponseBean<BarStateBean>> userPartState(@JsonField("partFlg") int flag);

    /**
     * The nickname, signature, sex and avatar updates each send a single field named after the
     * value being changed.
     */
    @ApiName("updateNickName")
    Observable<ResponseBean> updateNickName(@JsonField("nickName") String nickName);

    @ApiName("updateSignature")
    Observable<ResponseBean> updateSignature(@JsonField("signature") String signature);

    @ApiName("updateSex")
    Observable<ResponseBean> updateSex(@JsonField("sex") int sex);

    /**
     * The avatar is declared as an int here, while UserInfoUpdateApiHelper builds the same
     * updateAvatar request from a String.
     */
    @ApiName("updateAvatar")
    Observable<ResponseBean> updateAvatar(@JsonField("avatar") int avatar);

    /**
     * personalityPicNo selects the picture slot, and batchCode and personalityWord go with it.
     * deletePersonalityPic removes a picture by the same slot number.
     */
    @ApiName("addPersonalityPic")
    Observable<ResponseBean> addPersonalityPic(@JsonField("personalityPicNo") int personalityPicNo,
                                               @JsonField("batchCode") String personalityPicBatchCode,
                                               @JsonField("personalityWord") String personalityWord);

    @ApiName("deletePersonalityPic")
    Observable<ResponseBean> deletePersonalityPic(@JsonField("personalityPicNo") int personalityPicNo);

    /**
     * Sends the redeemCode string and yields ExchangeVipEntity.
     */
    @ApiName(value = "exchangeVip")
    Observable<ResponseBean<ExchangeVipEntity>> exchangeVip(@JsonField("redeemCode") String redeemCode);

    /**
     * Takes no fields and yields GuideUserOrderVipInfo.
     */
    @ApiName(value = "guideUserOrderVip")
    Observable<ResponseBean<GuideUserOrderVipInfo>> guideUserOrderVip();

}
