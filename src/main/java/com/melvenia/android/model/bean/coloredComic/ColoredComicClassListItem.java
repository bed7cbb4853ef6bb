/*
 * Adds a JSON "list" of sub-class groups to the inherited first-level class fields.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CartoonClassFirst;

import java.util.ArrayList;

public class ColoredComicClassListItem extends CartoonClassFirst{
 
	@JsonProperty("list")
	public ArrayList<ColoredComicSubClassListItem> subClassList;
}
