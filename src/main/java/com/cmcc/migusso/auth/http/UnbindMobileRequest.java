/*
 * Sends the "CV_UBD" request to the user-management URL with the phone number RSA-encrypted and
 * the SMS validation code, leaving the reply to the inherited checkResultCode; validate always
 * returns false.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.RsaUtil;

import org.apache.http.HttpResponse;

/**
 * 校验手机号及其验证码
 */
public final class UnbindMobileRequest extends GetRequest {

	private String msisdn;
	private String encMsisdn;
	private String validCode;
	
	public UnbindMobileRequest(Context context, String msisdn, String validcode, String appId) {
		super(context, "CV_UBD", ServerConfig.getUserManageUrl(), "UserManage", appId);
		this.msisdn = msisdn;
		// Only encMsisdn is sent; the plain msisdn field is kept but never put in params.
		this.encMsisdn = RsaUtil.getInstance(context).encrypt(msisdn);
		this.validCode = validcode;
	}

	@Override
	protected final void fillParams() {
		this.params.put("encmsisdn", this.encMsisdn);
		this.params.put("validcode", this.validCode);
	}

	@Override
	protected final void handleResponse(HttpResponse httpResp) {
		this.checkResultCode(httpResp);
	}
	
	@Override
	protected final Boolean validate(String result, String nonce, long kslifetime, String btid, long sqn, String mKsname, String str) {
		return false;
	}
}
