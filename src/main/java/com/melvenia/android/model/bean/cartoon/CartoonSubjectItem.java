/*
 * Describes one subject: channel, ID, title, thumbnail and second image URL, description, update
 * time and a shelf status. The constructor sets empty strings and zero, so missing keys read as
 * empty.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：专题bean
 * 
 */
public class CartoonSubjectItem{

	/**
	 * 频道ID
	 */
	@JsonProperty("chann_id")
	public int channelId;

	/**
	 * 专题ID
	 */
	@JsonProperty("feature_id")
	public String subjectId;


	/**
	 * 专题标题
	 */
	@JsonProperty("feature_name") 
	public String subjectName;

	/**
	 * 专题缩略图地址
	 */
	@JsonProperty("feature_url")
	public String subjectUrl;
	
	@JsonProperty("feature_l_url")
	public String subject_l_url;

	/**
	 * 专题描述
	 */
	@JsonProperty("feature_desc")
	public String subjectDesc;

	/**
	 * 专题更新时间
	 */
	@JsonProperty("feature_time") 
	public String subjectTime;
	
	/**	运营位展示状态 1:上架，2:下架*/
	@JsonProperty("feature_status")
	public int featureStatus;
	
	public CartoonSubjectItem() {
		super();
		this.channelId = 0;
		this.subjectId = "";
		this.subjectName = "";
		this.subjectUrl = "";
		this.subject_l_url = "";
		this.subjectDesc = "";
		this.subjectTime = "";
		// Defaults to 1, which the field comment calls on shelf, so a subject without
		// feature_status counts as shown.
		featureStatus = 1;
	}


}
