package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.wallet.MyWallet;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 我的钱包
 */
public interface MyWalletApiService {

    /**
     * 查询钱包
     */
    @ApiName("myWallet")
    Observable<ResponseBean<MyWallet>> getMyWallet(@JsonField("passId") String passId);

}
