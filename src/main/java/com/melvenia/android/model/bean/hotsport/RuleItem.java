/*
 * Holds rule text as HTML from the role_info_html key; it is null when the key is absent.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class RuleItem extends BaseBean{

	@JsonProperty("role_info_html")
	public String ruleHtml = null;
	
}
