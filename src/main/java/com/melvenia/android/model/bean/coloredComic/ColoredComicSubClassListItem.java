/*
 * Jackson-mapped sub-class group: a node name, its second-level classes and an unmapped selection
 * flag.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;

import java.util.ArrayList;

public class ColoredComicSubClassListItem {
	
	/**
	 * Here 0 means selected, so the default of 1 makes isCheck return false.
	 */
	private int check = 1;
	
	public boolean isCheck()
	{
		boolean check = false;
		if(this.check == 0)
		{
			check = true;
		}
		return check;
	}
	
	public void setCheck(int check)
	{
		this.check = check;
	}
	
	@JsonProperty("node_name")
	public String nodeName;
	
	@JsonProperty("class_list")
	public ArrayList<CartoonClassSecond> classList;
}
