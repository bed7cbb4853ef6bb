/*
 * A news detail response whose single info object comes from the info key and is null if missing.
 */
package com.melvenia.android.model.bean.information;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：资讯详情
 */
public class InformationDetail extends BaseBean {

    @JsonProperty(value = "info")
    public InformationDetailInfo info;
}
