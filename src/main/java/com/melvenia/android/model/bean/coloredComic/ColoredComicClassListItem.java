package com.melvenia.android.model.bean.coloredComic;

import c.a.a.a.m_2;

import com.melvenia.android.model.bean.cartoon.CartoonClassFirst;

import java.util.ArrayList;

public class ColoredComicClassListItem extends CartoonClassFirst{
 
	/**
	 * Each first-level class carries its own list of sub-class items.
	 */
	@m_2(a="list")
	public ArrayList<ColoredComicSubClassListItem> subClassList;
}
