package com.melvenia.android.model.bean;

import common.json.annotation.field.JsonField;

/**
 * Does not extend BaseBean, so ResponseBeanFactory, which takes a BaseBean, cannot take it.
 */
public class HongbaoDetailInfo {
    @JsonField(name="button_flag")
	public int buttonFlag=2;
    @JsonField(name="content")
	public String content;
    @JsonField(name="html")
	public String html;
}
