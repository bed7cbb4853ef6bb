/*
 * Sends the "RP" password-reset request to the user-management URL with the phone number, the new
 * password encrypted by RsaUtil in the constructor, and the validation code. The reply goes to the
 * inherited checkResultCode, and validate always returns false.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.RsaUtil;

import org.apache.http.HttpResponse;

/**
 * 重置密码
 */
public final class ResetPasswordRequest extends GetRequest {

	private String msisdn;
	private String encPassword;
	private String validCode;
	
	public ResetPasswordRequest(Context context, String msisdn, String password, String validcode, String appId) {
		super(context, "RP", ServerConfig.getUserManageUrl(), "UserManage", appId);
		this.msisdn = msisdn;
		// Encryption happens once here, so repeated fillParams calls send the same ciphertext.
		this.encPassword = RsaUtil.getInstance(context).encrypt(password);
		this.validCode = validcode;
	}

	@Override
	protected final void fillParams() {
		this.params.put("msisdn", this.msisdn);
		this.params.put("encpasswd", this.encPassword);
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
