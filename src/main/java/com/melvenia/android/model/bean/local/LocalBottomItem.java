package com.melvenia.android.model.bean.local;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 本地架上底部的活动
 */
public class LocalBottomItem {

	/**
	 * 文字活动
	 */
	public static final int TYPE_TEXT = 1;

	/**
	 * 图片活动
	 */
	public static final int TYPE_IMAGE = 0;

	/**
	 * 本地业务链接
	 */
	public static final int LINK_OPUS = 1;
	
	/**
	 * 外部链接
	 */
	public static final int LINK_WAP = 2;

	/**
	 * 活动类型
	 */
	@JsonProperty("active_type")
	public int activeType = TYPE_TEXT;

	/**
	 * 活动标题
	 */
	@JsonProperty("active_title")
	public String title = "";

	/**
	 * 活动内容
	 */
	@JsonProperty("active_content")
	public String content = "";

	/**
	 * image活动，表示图片的url
	 */
	@JsonProperty("pic_url")
	public String picUrl = "";
	
	/**
	 * 活动ID
	 */
	@JsonProperty("active_id")
	public String activeId = "";

	/**
	 * 点进去的链接类型  1-链接，2-WAP链接
	 */
	@JsonProperty("link_type")
	public int linkType = LINK_OPUS;
	
	/**
	 * 活动的外部链接
	 */
	@JsonProperty("wap_url")
	public String wapUrl = "";
	
	/**
	 * 活动结束时间
	 */
	@JsonProperty("end_date")
	public String endDate = "";
}
