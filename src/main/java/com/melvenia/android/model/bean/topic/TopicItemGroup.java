/*
 * One group from TopicDetailInfo's feature_list. It has id, name and description strings and its
 * own page and line totals, stored as itemSumPage and itemSumLine. Its CartoonItem list stays null
 * when "list" is missing.
 */
package com.melvenia.android.model.bean.topic;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

public class TopicItemGroup extends BaseBean {
	@JsonProperty("feature_id")
	public String featureId = "";
	@JsonProperty("feature_name")
	public String featureName = "";
	@JsonProperty("feature_desc")
	public String featureDesc = "";
	@JsonProperty("sum_page")
	public int itemSumPage = 0;
	@JsonProperty("sum_line")
	public int itemSumLine = 0;
	@JsonProperty("list")
	public ArrayList<CartoonItem> cartoonItemList;
}
