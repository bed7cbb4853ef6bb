/*
 * A ranking entry: a CartoonItem plus a flower count and a description, defaulting to 0 and an
 * empty string.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：排行bean
 */
public class CartoonRankItem extends CartoonItem {
	/**
	 * 鲜花数量
	 */
	@JsonProperty("flowers")
	public int flowerNum;

	/**
	 * 作品描述
	 */
	@JsonProperty("opus_desc")
	public String opusDesc;

	public CartoonRankItem() {
		flowerNum = 0;
		opusDesc = "";
	}
}
