/*
 * Wraps a list of sent items; the field has no JSON mapping and starts null.
 */
package com.melvenia.android.model.bean.coloredComic;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class ColoredComicSendInfo extends BaseBean {

	public ArrayList<ColoredComicSendItem> list;
	
}
