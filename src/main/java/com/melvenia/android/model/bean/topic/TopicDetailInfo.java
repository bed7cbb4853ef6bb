package com.melvenia.android.model.bean.topic;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

public class TopicDetailInfo extends BaseBean {
	@m_2(a = "feature_list")
	public ArrayList<TopicItemGroup> groupList;
	
	@m_2(a = "list")
	public ArrayList<CartoonItem> cartoonItemList;
	
	/**
	 * The counters start at 0, while both lists start null and need a check before iterating.
	 */
	@m_2(a = "sum_page")
	public int sumPage = 0;
	@m_2(a = "sum_line")
	public int sumLine = 0;
}
