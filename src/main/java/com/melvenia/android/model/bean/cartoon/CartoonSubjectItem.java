package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

/**
 * 描述：专题bean
 * 
 */
public class CartoonSubjectItem{

	/**
	 * 频道ID
	 */
	@JsonKey(value = "chann_id")
	public int channelId;

	/**
	 * 专题ID
	 */
	@JsonKey(value = "feature_id")
	public String subjectId;


	/**
	 * 专题标题
	 */
	@JsonKey(value = "feature_name") 
	public String subjectName;

	/**
	 * 专题缩略图地址
	 */
	@JsonKey(value = "feature_url")
	public String subjectUrl;
	
	/**
	 * A second image address beside feature_url, bound to "feature_l_url".
	 */
	@JsonKey(value = "feature_l_url")
	public String subject_l_url;

	/**
	 * 专题描述
	 */
	@JsonKey(value = "feature_desc")
	public String subjectDesc;

	/**
	 * 专题更新时间
	 */
	@JsonKey(value = "feature_time") 
	public String subjectTime;
	
	/**	运营位展示状态 1:上架，2:下架*/
	@JsonKey(value = "feature_status")
	public int featureStatus;
	
	/**
	 * featureStatus defaults to 1 (listed), so an item without the key is treated as shown. The
	 * strings default to empty.
	 */
	public CartoonSubjectItem() {
		super();
		this.channelId = 0;
		this.subjectId = "";
		this.subjectName = "";
		this.subjectUrl = "";
		this.subject_l_url = "";
		this.subjectDesc = "";
		this.subjectTime = "";
		featureStatus = 1;
	}


}
