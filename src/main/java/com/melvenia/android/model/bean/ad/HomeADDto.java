package com.melvenia.android.model.bean.ad;

import json.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 描述：首页弹框广告Dto
 *
 */
public class HomeADDto extends BaseBean {

    public HomeADDto() {
        super();
    }

    /**
     * Starts null, so check it before use.
     */
    @JsonField(name = "data")
    public AdInfoBean adInfo = null;

}
