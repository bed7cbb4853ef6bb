/*
 * Home pop-up ad response; adInfo is bound from the data key and stays null when that key is
 * absent.
 */
package com.melvenia.android.model.bean.ad;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 描述：首页弹框广告Dto
 *
 */
public class HomeADDto extends BaseBean {

    public HomeADDto() {
        super();
    }

    @JsonProperty("data")
    public AdInfoBean adInfo = null;

}
