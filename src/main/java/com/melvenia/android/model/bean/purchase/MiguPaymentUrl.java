/*
 * Holds the payment page URL, the success URL and the error URL that one payment request returns.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MiguPaymentUrl extends BaseBean {
	private static final long serialVersionUID = 1L;

	@JsonProperty("payment_url")
	public String payUrl;

	@JsonProperty("payment_sucess_url")
	public String paySuccessUrl;

	@JsonProperty("payment_error_url")
	public String payFailUrl;
}
