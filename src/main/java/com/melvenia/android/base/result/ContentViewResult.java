/*
 * Response bean whose JSON key "content" is mapped to one CartoonContentInfo. Any other keys in
 * the JSON are ignored instead of failing the read.
 */
package com.melvenia.android.base.result;

import com.melvenia.android.model.bean.cartoon.CartoonContentInfo;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 按序号取作品一话的应答：那一话的信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentViewResult extends BaseBean {

	@JsonProperty("content")
	public CartoonContentInfo content;
}
