package com.melvenia.android.model.bean.reward;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <p>打赏道具信息</p>
 *
 */
public class RewardPropsInfo extends BaseBean {

	/**
	 * 道具id
	 */
	@JsonProperty("property_id")
	public String propsId = "";

	/**
	 * 道具费用
	 */
	@JsonProperty("fee")
	public String propsFee = "";

	/**
	 * 道具名称
	 */
	@JsonProperty("property_name")
	public String propsName = "";

	/**
	 * 道具单位
	 */
	@JsonProperty("property_unit")
	public String propsUnit = "";

	/**
	 * 道具url
	 */
	@JsonProperty("property_url")
	public String propsImageUrl = "";

}
