package com.melvenia.android.model.bean.market;

import core.json.bind.annotation.JsonKey;

/**
 * @Description:应用安装的产品信息
 */

public class MarketItem {
	@JsonKey(name = "soft_pic")
	public String iconUrl = "";
	@JsonKey(name = "soft_name")
	public String productName = "";
	/**
	 * long, so sizes beyond int range still bind; the unit is not set here.
	 */
	@JsonKey(name = "soft_size")
	public long productSize = 0;
	@JsonKey(name = "soft_des")
	public String productDesc = "";
	/**
	 * double, so fractional star ratings are kept.
	 */
	@JsonKey(name = "soft_star")
	public double rateStar = 0;
	@JsonKey(name = "soft_down_url")
	public String downloadUrl = "";
}
