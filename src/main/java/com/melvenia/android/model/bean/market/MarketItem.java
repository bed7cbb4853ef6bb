/*
 * Describes an app offered for install, binding icon, name, size, description, rating and download
 * link from soft_-prefixed JSON keys to differently named fields.
 */
package com.melvenia.android.model.bean.market;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Description:应用安装的产品信息
 */

public class MarketItem {
	@JsonProperty("soft_pic")
	public String iconUrl = "";
	@JsonProperty("soft_name")
	public String productName = "";
	@JsonProperty("soft_size")
	public long productSize = 0;
	@JsonProperty("soft_des")
	public String productDesc = "";
	@JsonProperty("soft_star")
	public double rateStar = 0;
	@JsonProperty("soft_down_url")
	public String downloadUrl = "";
}
