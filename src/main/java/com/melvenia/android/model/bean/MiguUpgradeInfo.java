package com.melvenia.android.model.bean;

import common.json.annotation.field.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <P>Description: 升级信息</P>
 */

public class MiguUpgradeInfo extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * All three start empty, so callers never see null before parsing.
     */
    @JsonField(name="binding_mobile")
    public String binding_mobile = "";
    @JsonField(name="binding_email")
    public String binding_email = "";
    @JsonField(name="tips")
    public String tips = "";
}
