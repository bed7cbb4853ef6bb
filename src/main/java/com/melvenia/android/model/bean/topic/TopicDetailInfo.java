/*
 * Topic reply holding grouped items from "feature_list", a flat CartoonItem list from "list", and
 * paging totals that stay 0 when absent.
 */
package com.melvenia.android.model.bean.topic;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

public class TopicDetailInfo extends BaseBean {
	@JsonProperty("feature_list")
	public ArrayList<TopicItemGroup> groupList;
	
	@JsonProperty("list")
	public ArrayList<CartoonItem> cartoonItemList;
	
	@JsonProperty("sum_page")
	public int sumPage = 0;
	@JsonProperty("sum_line")
	public int sumLine = 0;
}
