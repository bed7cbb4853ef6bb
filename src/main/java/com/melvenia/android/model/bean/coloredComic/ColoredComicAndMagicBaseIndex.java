/*
 * Jackson-mapped paged response with a main list, a recommendation list, and line and page totals;
 * both totals default to zero.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 *
 * T1 推荐列表元素
 * T2 列表元素
 *
 */
public class ColoredComicAndMagicBaseIndex<T1,T2> extends BaseBean{

	@JsonProperty("list")
	public ArrayList<T2> list;

	@JsonProperty("sum_line")
	public int sumLine = 0;

	@JsonProperty("sum_page")
	public int sumPage = 0;

	@JsonProperty("recom_list")
	public ArrayList<T1> reconList;
}
