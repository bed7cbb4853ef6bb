/*
 * Sends the "UG" request to the user-management URL with the phone number in plain form and the
 * password encrypted by RsaUtil at construction time. The reply is left to the inherited
 * checkResultCode, and validate always returns false.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.RsaUtil;

import org.apache.http.HttpResponse;

public final class GetAccountRequest extends GetRequest {

	private String msisdn;
	private String encPassword;
	
	public GetAccountRequest(Context context, String msisdn, String password, String appId) {
		super(context, "UG", ServerConfig.getUserManageUrl(), "UserManage", appId);
		this.msisdn = msisdn;
		// The password is encrypted once here, so only its ciphertext is kept on the instance.
		this.encPassword = RsaUtil.getInstance(context).encrypt(password);
	}

	@Override
	protected final void fillParams() {
		this.params.put("msisdn", this.msisdn);
		this.params.put("encpasswd", this.encPassword);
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
