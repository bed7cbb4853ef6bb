/*
 * Sends the "DUP" login, where a verification code takes the password's place. Username and code
 * go as given, along with an RSA-encrypted fresh client nonce and isSipApp. validate fails on an
 * empty server nonce; otherwise it hashes username, a fixed realm string and the code into ha1 and
 * returns KeyHandlerNative.b's result over ha1, both nonces and the reply fields.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.util.HexUtil;
import com.cmcc.util.KeyNameHelper;
import com.cmcc.util.RsaUtil;

import java.security.SecureRandom;

import org.apache.http.HttpResponse;

public final class UsernameVerifyRequest extends GetRequest {

	private String verificationCode;
	private String sipApp;
	private String cnonce;
	
	public UsernameVerifyRequest(Context context, String username, String password, String isSipApp, String appId) {
		super(context, "DUP", appId);
		this.username = username;
		// The password argument is stored as the verification code and sent as given, not
		// encrypted as in UserLoginRequest.
		this.verificationCode = password;
		
		this.sipApp = isSipApp;
		this.cnonce = newNonce();
	}

	private static String newNonce() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return KeyNameHelper.hash(HexUtil.toHex(bytes));
	}

	@Override
	protected final void fillParams() {
		this.params.put("username", this.username);
		this.params.put("verificationcode", this.verificationCode);
		this.params.put("enccnonce", RsaUtil.getInstance(context).encrypt(this.cnonce));
		this.params.put("isSipApp", this.sipApp);
	}

	@Override
	protected final void handleResponse(HttpResponse httpResp) {
		parseAuthResponse(httpResp);
	}
	
	@Override
	protected final Boolean validate(String result, String nonce, long kslifetime, String btid, long sqn, String mKsname, String str) {
		if (TextUtils.isEmpty(nonce)) {
			return false;
		}
		
		// Same ha1 layout as UserLoginRequest with the code in the password position, but the
		// result comes from KeyHandlerNative.b rather than a.
		String ha1 = KeyNameHelper.hash(username + ":auth.vendor.example:" + verificationCode);
		StringBuilder sb = new StringBuilder("result : ");
		sb.append("nonce=").append(nonce).append(",");
		sb.append("cnonce=").append(cnonce).append(",");
		sb.append("btid=").append(btid).append(",");
		sb.append("mac=").append(str).append(",");
		sb.append("kslifetime=").append(kslifetime);
		
		return KeyHandlerNative.b(result, ha1, nonce, cnonce, kslifetime, btid, sqn, mKsname, str);
	}
}
