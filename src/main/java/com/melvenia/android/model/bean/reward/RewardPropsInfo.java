package com.melvenia.android.model.bean.reward;

import lib.json.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <p>打赏道具信息</p>
 *
 */
public class RewardPropsInfo extends BaseBean {

	/**
	 * 道具id
	 */
	@JsonKey(name = "property_id")
	public String propsId = "";

	/**
	 * 道具费用
	 */
	@JsonKey(name = "fee")
	public String propsFee = "";

	/**
	 * 道具名称
	 */
	@JsonKey(name = "property_name")
	public String propsName = "";

	/**
	 * 道具单位
	 */
	@JsonKey(name = "property_unit")
	public String propsUnit = "";

	/**
	 * 道具url
	 */
	@JsonKey(name = "property_url")
	public String propsImageUrl = "";

}
