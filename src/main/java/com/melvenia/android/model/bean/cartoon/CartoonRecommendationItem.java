/*
 * Jackson-mapped, Serializable bean for a recommended work: its channel id, opus id, name, image
 * url and attention count, each with a non-null default.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 推荐作品
 * 
 *
 */
public class CartoonRecommendationItem extends BaseListBean<Object> implements Serializable{
	/**
	 * Changing it makes previously serialised instances fail to deserialise.
	 */
	private static final long serialVersionUID = 3L;
	
	/**
	 * 频道ID
	 */
	@JsonProperty("chann_id")
	public int channelId = 0;
	/**
	 * 期数ID
	 */
	@JsonProperty("opus_id")
	public String opusId = "";
	
	/**
	 * 期数名称
	 */
	@JsonProperty("opus_name")
	public String opusName = "";
	
	/**
	 * 期数图片地址
	 */
	@JsonProperty("opus_url")
	public String opusUrl = "";
	
	/**
	 * 关注人数
	 */
	@JsonProperty("opus_attention")
	public int attention = 0;
}
