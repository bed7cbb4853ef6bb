/*
 * Logs in with an external account through the "TPL" request. The open id and its type go in plain
 * form, the nickname and avatar URL Base64-encoded in the constructor, and a fresh client nonce
 * RSA-encrypted as enccnonce. validate fails on an empty server nonce. Otherwise it derives ha1 by
 * hashing the inherited username around a fixed realm string and returns KeyHandlerNative.a's
 * result over ha1, both nonces and the reply fields.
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

public final class ThirdPartyLoginRequest extends GetRequest {

	private String openId;
	private String openIdType;
	private String nickname;
	private String headImageUrl;
	private String cnonce;
	
	public ThirdPartyLoginRequest(Context context, String openid, String openIdType, String nickname, String headImageUrl, String appId) {
		super(context, "TPL", appId);
		this.openId = openid;
		this.openIdType = openIdType;
		// Encoding happens once at construction, so fillParams sends the already encoded strings.
		this.nickname = Base64Util.encode(nickname);
		this.headImageUrl = Base64Util.encode(headImageUrl);
		this.cnonce = newNonce();
	}

	private static String newNonce() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return KeyNameHelper.hash(HexUtil.toHex(bytes));
	}

	@Override
	protected final void fillParams() {
		this.params.put("openID", this.openId);
		this.params.put("openIDType", this.openIdType);
		this.params.put("nickname", this.nickname);
		this.params.put("enccnonce", RsaUtil.getInstance(context).encrypt(this.cnonce));
		this.params.put("headImageUrl", this.headImageUrl);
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
		
		// ha1 hashes username, the fixed realm string and username again, joined by colons; no
		// password takes part.
		String ha1 = KeyNameHelper.hash(username + ":auth.vendor.example:" + username);
		StringBuilder sb = new StringBuilder("result : ");
		sb.append("ha1=").append(ha1).append(",");
		sb.append("mUname=").append(username).append(",");
		sb.append("nonce=").append(nonce).append(",");
		sb.append("cnonce=").append(cnonce).append(",");
		sb.append("btid=").append(btid).append(",");
		sb.append("mac=").append(str).append(",");
		sb.append("kslifetime=").append(kslifetime).append(",");
		sb.append("sqn=").append(sqn);
		
		return KeyHandlerNative.a(result, ha1, nonce, cnonce, kslifetime, btid, sqn, mKsname, str);
	}
}
