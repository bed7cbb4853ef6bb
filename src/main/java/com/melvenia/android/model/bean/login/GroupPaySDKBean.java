package com.melvenia.android.model.bean.login;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 是否使用集团支付SDK
 */
public class GroupPaySDKBean extends BaseBean{

    private static final long serialVersionUID = 1L;

    /**
     * 是否使用集团SDK支付 0：是 1：否
     */
    @m_2(a="is_mobile_sdk")
    public int is_mobile_sdk = 0;

    /**
     * 是否使用集团支付SDK
     */
    public boolean isUseGroupPaySDK(){
        return is_mobile_sdk == 0 ? true : false;
    }
}
