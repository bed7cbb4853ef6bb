/*
 * Callback that receives the AuthResult once purchase authentication has succeeded.
 */
package com.brinevik.cmdm.module.pay;

import com.brinevik.cmdm.entity.auth.AuthResult;

/**
 * 描述：购买鉴权成功回调
 */
public interface IPurchaseCallback {

    void onAuthSucceed(AuthResult authResult);
}
