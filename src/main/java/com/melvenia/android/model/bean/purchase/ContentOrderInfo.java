/*
 * Reads the isorder flag, and getIsOrder() reports it as purchased only when it is exactly 1.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

public class ContentOrderInfo {
    /**
     * 0：未购买 1：已购买
     */
    @JsonProperty("isorder")
    public int isorder = 0;
    
    public boolean getIsOrder() {
	return isorder == 1;
    }
}
