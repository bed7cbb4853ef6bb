/*
 * Response wrapper whose tag_list entries are read as CartoonClassSecond items.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class ChannelTabInfoList extends BaseBean {

	@JsonProperty("tag_list")
	public ArrayList<CartoonClassSecond> list;

}
