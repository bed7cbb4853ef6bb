/*
 * Holds a payment status code and its description. status has no default, so a response without it
 * leaves 0, which matches none of the STATUS_ constants 1 to 6.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MiguPaymentStatus extends BaseBean{
	
	/**
	 * This fixed id keeps Java serialization of stored instances matched across builds.
	 */
	private static final long serialVersionUID = 8978148850305023253L;

	public static final int STATUS_NONE = 1;
	public static final int STATUS_PRERECHARGE = 2;
	public static final int STATUS_RECHARGED = 3;
	public static final int STATUS_RECHARGE_CANCELED = 4;
	public static final int STATUS_RECHARGE_FAILED = 5;
	public static final int STATUS_RECHARGING = 6;
	
	/**
	 * 1 未充值; 2 预充值; 3 充值完成; 4 充值取消; 5 充值失败; 6 充值中;
	 */
    @JsonProperty("status")
    public int status;
    
    
    @JsonProperty("status_desc")
    public String status_desc;
}
