/*
 * Serializable holder that pairs a list of cartoon items with an int position, so both can be
 * passed as one object.
 */
package com.melvenia.android.model.bean;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CaiYinDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<CartoonItem> cartoonItemList = null;
	/**
	 * Starts at 0 while the list starts null; nothing here checks the position against the list
	 * size.
	 */
	private int position = 0;
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public ArrayList<CartoonItem> getCartoonItemList() {
		return cartoonItemList;
	}
	public void setCartoonItemList(ArrayList<CartoonItem> cartoonItemList) {
		this.cartoonItemList = cartoonItemList;
	}
	
}
