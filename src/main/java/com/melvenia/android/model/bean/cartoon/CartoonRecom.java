/*
 * Wraps a recommendation list response: CartoonItem entries from list, banner entries from
 * recom_list, and line and page totals.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.favorite.BannerInfo;

import java.util.ArrayList;

/**
 *
 *
 * 推荐列表请求返回数据包装
 *
 */
public class CartoonRecom extends BaseBean {

    @JsonProperty("list")
	public ArrayList<CartoonItem> list;
	
	@JsonProperty("recom_list")
	public ArrayList<BannerInfo> reconList;
	
	/**
	 * 总条目数
	 */
	@JsonProperty("sum_line")
	public int sumLine;

	/**
	 * 总页数
	 */
	@JsonProperty("sum_page")
	public int sumPage;

	/**
	 * Both totals start at 0; the two lists stay null until JSON supplies them.
	 */
	public CartoonRecom() {
		super();
		sumLine = 0;
		sumPage = 0;
	}

}
