/*
 * Reads the is_mobile_sdk flag to decide whether the group payment SDK should be used.
 */
package com.melvenia.android.model.bean.login;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 是否使用集团支付SDK
 */
public class GroupPaySDKBean extends BaseBean{

    private static final long serialVersionUID = 1L;

    /**
     * 是否使用集团SDK支付 0：是 1：否
     */
    @JsonProperty("is_mobile_sdk")
    public int is_mobile_sdk = 0;

    /**
     * 是否使用集团支付SDK
     */
    public boolean isUseGroupPaySDK(){
        // The flag is inverted: 0 means use the SDK. A missing key leaves the default 0, so it
        // also yields true, while 1 or any other value yields false.
        return is_mobile_sdk == 0 ? true : false;
    }
}
