package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class ChannelTabInfoList extends BaseBean {

	/**
	 * Read from tag_list and parsed as CartoonClassSecond entries; null when the key is absent.
	 */
	@JsonKey(value = "tag_list")
	public ArrayList<CartoonClassSecond> list;

}
