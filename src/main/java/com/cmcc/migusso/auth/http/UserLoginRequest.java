/*
 * Performs the "UP" username and password login. The constructor sets the inherited username and
 * Base64-encodes it when KeyNameHelper.isCnUsername says so. It also encrypts the password with
 * RsaUtil and makes a fresh client nonce. fillParams sends the chosen username form, the encrypted
 * nonce and password, an isusernamecn flag of 1 or 0, and isSipApp. validate fails on an empty
 * server nonce; otherwise it hashes username, a fixed realm string and the plain password into ha1
 * and returns KeyHandlerNative.a's result over ha1, both nonces and the reply fields.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.util.Base64Util;
import com.cmcc.util.HexUtil;
import com.cmcc.util.KeyNameHelper;
import com.cmcc.util.RsaUtil;

import java.security.SecureRandom;

import org.apache.http.HttpResponse;

public final class UserLoginRequest extends GetRequest {

	private String cnUsername;
	private String password;
	private String encPassword;
	private String cnonce;
	private String sipApp;
	/**
	 * Set only in the constructor; it picks which username form is sent and the value of
	 * isusernamecn.
	 */
	private boolean usernameCn = false;

	public UserLoginRequest(Context context, String username, String password, String isSipApp, String appId) {
		super(context, "UP", appId);
		this.username = username;
		
		if (KeyNameHelper.isCnUsername(username)) {
			this.cnUsername = Base64Util.encode(username);
			usernameCn = true;
		} 
		
		// The plain password is kept because validate needs it for ha1 after the reply arrives.
		this.password = password;
		this.encPassword = RsaUtil.getInstance(context).encrypt(password);
		
		this.cnonce = newNonce();
		this.sipApp = isSipApp;
	}

	private static String newNonce() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return KeyNameHelper.hash(HexUtil.toHex(bytes));
	}

	@Override
	protected final void fillParams() {
		if (this.usernameCn) {
			this.params.put("username", cnUsername);
		} else {
			this.params.put("username", this.username);
		}
		
		this.params.put("enccnonce", RsaUtil.getInstance(context).encrypt(this.cnonce));
		this.params.put("encpasswd", this.encPassword);
		this.params.put("isusernamecn", this.usernameCn ? "1" : "0");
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
		
		// ha1 uses the original username, not the Base64 form sent when usernameCn is true.
		String ha1 = KeyNameHelper.hash(username + ":auth.vendor.example:" + password);
		StringBuilder sb = new StringBuilder("result : ");
		sb.append("ha1=").append(ha1).append(",");
		sb.append("nonce=").append(nonce).append(",");
		sb.append("cnonce=").append(cnonce).append(",");
		sb.append("btid=").append(btid).append(",");
		sb.append("mac=").append(str).append(",");
		sb.append("kslifetime=").append(kslifetime).append(",");
		sb.append("sqn=").append(sqn);
				
		return KeyHandlerNative.a(result, ha1, nonce, cnonce, kslifetime, btid, sqn, mKsname, str);
	}
}
