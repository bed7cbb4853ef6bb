/*
 * Response bean whose three public share fields are bound by Jackson from the share_title,
 * share_content and share_url keys.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class CaiYinShareInfo extends BaseBean {
	@JsonProperty("share_title")
    public String share_title;
	@JsonProperty("share_content")
    public String share_content;
	@JsonProperty("share_url")
    public String share_url;
}
