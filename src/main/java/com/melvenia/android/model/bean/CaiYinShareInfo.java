package com.melvenia.android.model.bean;

import common.json.annotation.field.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class CaiYinShareInfo extends BaseBean {
	/**
	 * Each key must match the payload exactly; the field names are not used for mapping.
	 */
	@JsonField(name="share_title")
    public String share_title;
	@JsonField(name="share_content")
    public String share_content;
	@JsonField(name="share_url")
    public String share_url;
}
