/*
 * Banner response bean that maps text1 and text2 to tip fields; type has no annotation, so Jackson
 * binds it by its field name.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MMBannerInfo extends BaseBean {

    public int type;

    @JsonProperty("download_link")
    public String downloadUrl;

    @JsonProperty("text1")
    public String mainTips;

    @JsonProperty("text2")
    public String subTips;

}
