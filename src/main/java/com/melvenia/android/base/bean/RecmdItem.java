/*
 * Jackson-mapped page of a work's chapter list that adds the work id, the work name and the start
 * of the recommended entries. Unknown JSON fields are ignored, and absent fields keep their
 * defaults of empty strings and -1.
 */
package com.melvenia.android.base.bean;

import com.lansaNia.qbook.bean.QbookItem;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 插件（Q版书阅读器）要的一页目录：章节列表，以及作品id、名称和推荐内容的起始位置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecmdItem extends BaseListBean<QbookItem> {

	@JsonProperty("opus_id")
	public String opusId = "";

	@JsonProperty("opus_name")
	public String opusName = "";

	/** 推荐内容在列表中的起始位置，没有推荐时为-1 */
	@JsonProperty("recommend_begin")
	public int recommendBegin = -1;
}
