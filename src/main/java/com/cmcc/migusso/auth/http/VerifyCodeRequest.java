/*
 * Asks the user-management URL, through the "VC" request, to send an SMS code of the given message
 * type to a phone number, with a fresh RSA-encrypted client nonce alongside. The reply goes to the
 * inherited checkResultCode, and validate always returns false, so the nonce is only sent and
 * never checked here.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.HexUtil;
import com.cmcc.util.KeyNameHelper;
import com.cmcc.util.RsaUtil;

import java.security.SecureRandom;

import org.apache.http.HttpResponse;

/**
 * 发送短信验证码
 */
public final class VerifyCodeRequest extends GetRequest {

	private String msisdn;
	private String msgType;
	private String cnonce;
	
	public VerifyCodeRequest(Context context, String msisdn, String msgType, String appId) {
		super(context, "VC", ServerConfig.getUserManageUrl(), "UserManage", appId);
		this.msisdn = msisdn;
		this.msgType = msgType;
		this.cnonce = newNonce();
	}

	/**
	 * Same recipe as the login requests: sixteen SecureRandom bytes, hex-encoded, then hashed.
	 */
	private static String newNonce() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return KeyNameHelper.hash(HexUtil.toHex(bytes));
	}

	@Override
	protected final void fillParams() {
		this.params.put("msisdn", this.msisdn);
		this.params.put("msgtype", this.msgType);
		// Encrypted anew each time fillParams runs, while the cnonce itself stays fixed for the
		// instance.
		this.params.put("enccnonce", RsaUtil.getInstance(context).encrypt(this.cnonce));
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
