package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class RuleItem extends BaseBean{

	/**
	 * Holds the rule text as HTML from role_info_html. It is null until parsed.
	 */
	@FieldName(value = "role_info_html")
	public String ruleHtml = null;
	
}
