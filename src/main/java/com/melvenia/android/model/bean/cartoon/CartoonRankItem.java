package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

/**
 * 描述：排行bean
 */
public class CartoonRankItem extends CartoonItem {
	/**
	 * 鲜花数量
	 */
	@JsonKey(value = "flowers")
	public int flowerNum;

	/**
	 * 作品描述
	 */
	@JsonKey(value = "opus_desc")
	public String opusDesc;

	/**
	 * opusDesc is bound to "opus_desc", the same key as the inherited opusDes field.
	 */
	public CartoonRankItem() {
		flowerNum = 0;
		opusDesc = "";
	}
}
