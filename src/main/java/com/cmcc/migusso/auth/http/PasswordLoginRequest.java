/*
 * Builds the "WP" request, which carries a fresh client nonce encrypted with RsaUtil as the kek
 * parameter, together with the isSipApp flag. The nonce is made once in the constructor and kept,
 * so the value sent by fillParams is the same one used later in validate. validate returns false
 * when the server nonce is empty and otherwise returns the result of KeyHandlerNative.b over the
 * reply fields and this client nonce.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.util.HexUtil;
import com.cmcc.util.KeyNameHelper;
import com.cmcc.util.RsaUtil;

import java.security.SecureRandom;

import org.apache.http.HttpResponse;

/**
 * 免密登陆/换TOKEN
 */
public final class PasswordLoginRequest extends GetRequest {

	private String sipApp;
	private String cnonce;
	
	public PasswordLoginRequest(Context context, String isSipApp, String appId) {
		super(context, "WP", appId);
		this.sipApp = isSipApp;
		this.cnonce = newNonce();
	}

	/**
	 * Sixteen SecureRandom bytes are hex-encoded and then hashed with KeyNameHelper.hash to give
	 * the cnonce string.
	 */
	private static String newNonce() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return KeyNameHelper.hash(HexUtil.toHex(bytes));
	}

	@Override
	protected final void fillParams() {
		this.params.put("kek", RsaUtil.getInstance(context).encrypt(this.cnonce));
		this.params.put("isSipApp", this.sipApp);
	}

	@Override
	protected final void handleResponse(HttpResponse httpResp) {
		parseAuthResponse(httpResp);
	}
	
	@Override
	protected final Boolean validate(String result, String nonce, long kslifetime, String btid, long sqn, String mKsname, String str) {
		// An empty or null server nonce fails validation before any key work is done.
		if (TextUtils.isEmpty(nonce)) {
			return false;
		}
		
		StringBuilder sb = new StringBuilder("result : ");
		sb.append("nonce=").append(nonce).append(",");
		sb.append("cnonce=").append(cnonce).append(",");
		sb.append("btid=").append(btid).append(",");
		sb.append("mac=").append(str).append(",");
		sb.append("kslifetime=").append(kslifetime);
		
		return KeyHandlerNative.b(result, nonce, cnonce, kslifetime, btid, sqn, mKsname, str);
	}
}
