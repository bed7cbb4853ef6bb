/*
 * Asks the user-management URL, through the "QU" request, for one user's profile, sending the
 * login id only in encrypted form. On a 103000 resultCode it reads a JSON object from the
 * Query-Result header. It Base64-decodes the nickname, RSA-decrypts msisdn and email when present,
 * and passes them with avatar and implicit to the listener in a Bundle. Any other code is
 * forwarded through notifyResult, and a missing resultCode or unparseable JSON becomes 102222.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.Base64Util;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RsaUtil;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户信息
 */
public final class QueryUserRequest extends GetRequest {

	private String loginId;
	/**
	 * Encrypted in the constructor; only this form is put in params, never loginId itself.
	 */
	private String encLoginId;
	
	public QueryUserRequest(Context context, String loginId, String appId) {
		super(context, "QU", ServerConfig.getUserManageUrl(), "UserManage", appId);
		this.loginId = loginId;
		this.encLoginId = RsaUtil.getInstance(context).encrypt(loginId);
	}

	@Override
	protected final void fillParams() {
		this.params.put("encloginid", this.encLoginId);
	}

	@Override
	protected final void handleResponse(HttpResponse httpResp) {
		if (!httpResp.containsHeader("resultCode")) {
			this.notifyResult(102222);
		} else {
			Header header = httpResp.getHeaders("resultCode")[0];
			// A non-numeric resultCode makes Integer.valueOf throw NumberFormatException out of
			// this method.
			int result = Integer.valueOf(header.getValue());
			if (103000 == result) {
				header = httpResp.getHeaders("Query-Result")[0];
				String avatar = "";
				String nickname = "";
				String msisdn = "";
				String email = "";
				String implicit = "";
				
				JSONObject obj = null;
				try {
					obj = new JSONObject(header.getValue());
					nickname = obj.optString("nickname");
					// The nickname arrives Base64-encoded; an absent key gives "", which is passed
					// to the decoder as is.
					nickname = Base64Util.decodeToString(nickname);
					avatar = obj.optString("avatar");
					implicit = obj.optString("implicit");
					
					String encMsisdn = obj.optString("msisdn");
					String encEmail = obj.optString("email");
					// Decryption is skipped for empty fields, so a profile without a phone number
					// yields msisdn "" rather than a decrypt of an empty string.
					if (!TextUtils.isEmpty(encMsisdn)) {
						msisdn = RsaUtil.getInstance(context).decrypt(obj.optString("msisdn"));
					} else {
						msisdn = "";
					}
					
					if (!TextUtils.isEmpty(encEmail)) {
						email = RsaUtil.getInstance(context).decrypt(obj.optString("email"));
					} else {
						email = "";
					}
				} catch (JSONException e) {
					LogUtil.logError(e.getLocalizedMessage(), e);
					this.notifyResult(102222);
					return;
				}
				
				// Without a listener the parsed profile is simply dropped.
				if (null != listener) {
					Bundle bundle = new Bundle();
					bundle.putInt("resultCode", result);
					bundle.putString("avatar", avatar);
					bundle.putString("nickname", nickname);
					bundle.putString("msisdn", msisdn);
					bundle.putString("email", email);
					bundle.putString("implicit", implicit);
					listener.onResult(bundle);
				}
			} else {
				this.notifyResult(result);
			}
		}
	}
	
	@Override
	protected final Boolean validate(String result, String nonce, long kslifetime, String btid, long sqn, String mKsname, String str) {
		return false;
	}
}
