/*
 * A subject detail response: the inherited list of CartoonSubjectItem entries plus an author info
 * block, which stays null when info is absent.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

/**
 * 描述：专题详情bean
 * 
 */
public class CartoonSubjectDetail extends BaseListBean<CartoonSubjectItem> {
	@JsonProperty("info")
	public CartoonSubjectAuthor info;
	public CartoonSubjectDetail() {
		super();
		info = null;
	}

}
