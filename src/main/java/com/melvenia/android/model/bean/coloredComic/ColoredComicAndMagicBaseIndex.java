package com.melvenia.android.model.bean.coloredComic;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 *
 * T1 推荐列表元素
 * T2 列表元素
 *
 */
public class ColoredComicAndMagicBaseIndex<T1,T2> extends BaseBean{

	@m_2(a="list")
	public ArrayList<T2> list;

	@m_2(a="sum_line")
	public int sumLine = 0;

	@m_2(a="sum_page")
	public int sumPage = 0;

	/**
	 * The recommended list holds T1 items and the main list holds T2 items, so their types can
	 * differ.
	 */
	@m_2(a="recom_list")
	public ArrayList<T1> reconList;
}
