package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

/**
 * Purchase flag for a single content item.
 */
public class ContentOrderInfo {
    /**
     * 0：未购买 1：已购买
     */
    @JsonField(name = "isorder")
    public int isorder = 0;
    
    /**
     * Only 1 counts as bought.
     */
    public boolean getIsOrder() {
	return isorder == 1;
    }
}
