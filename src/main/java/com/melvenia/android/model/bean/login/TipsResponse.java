/*
 * Response carrying a single tips string, which is null if the key is absent.
 */
package com.melvenia.android.model.bean.login;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class TipsResponse extends BaseBean{

    private static final long serialVersionUID = 1L;

    @JsonProperty("tips")
    public String tips;
}
