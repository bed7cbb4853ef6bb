/*
 * Callback contract that receives a token string together with an integer result code.
 */
package com.brinevik.cmdm.module.pay;

/**
 * 描述：migu token 回调接口
 */

public interface IMiguTokenGetCallback {

    void onMiguGetFinish(String token, int resultCode);
}
