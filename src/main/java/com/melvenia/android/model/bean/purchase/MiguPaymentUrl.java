package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * Each URL stays null when its key is absent.
 */
public class MiguPaymentUrl extends BaseBean {
	private static final long serialVersionUID = 1L;

	@JsonField(name = "payment_url")
	public String payUrl;

	@JsonField(name = "payment_sucess_url")
	public String paySuccessUrl;

	@JsonField(name = "payment_error_url")
	public String payFailUrl;
}
