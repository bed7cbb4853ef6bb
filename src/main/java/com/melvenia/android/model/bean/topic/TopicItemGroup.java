package com.melvenia.android.model.bean.topic;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

public class TopicItemGroup extends BaseBean {
	@m_2(a = "feature_id")
	public String featureId = "";
	@m_2(a = "feature_name")
	public String featureName = "";
	@m_2(a = "feature_desc")
	public String featureDesc = "";
	/**
	 * These reuse the sum_page and sum_line keys of TopicDetailInfo inside each feature_list
	 * entry. The list starts null.
	 */
	@m_2(a = "sum_page")
	public int itemSumPage = 0;
	@m_2(a = "sum_line")
	public int itemSumLine = 0;
	@m_2(a = "list")
	public ArrayList<CartoonItem> cartoonItemList;
}
