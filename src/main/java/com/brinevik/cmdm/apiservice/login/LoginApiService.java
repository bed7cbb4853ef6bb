package com.brinevik.cmdm.apiservice.login;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.login.ThirdLoginBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 登录接口
 */
public interface LoginApiService {

    /**
     * 三方账号登录
     */
    @ApiName("thirdLogin")
    Observable<ResponseBean<ThirdLoginBean>> thirdLogin(@JsonField("account") String account, @JsonField("accountType") int accountType);

    /**
     * 三方账号登录（附带用户资料）
     */
    @ApiName("thirdLogin")
    Observable<ResponseBean<ThirdLoginBean>> thirdLogin(@JsonField("account") String account, @JsonField("accountType") int accountType, @JsonField("nickname") String nickname, @JsonField("userThumUrl") String userThumUrl, @JsonField("signature") String signature, @JsonField("sex") int sex);

}
