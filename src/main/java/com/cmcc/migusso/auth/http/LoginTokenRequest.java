/*
 * Sends the "LT" query to the lifetime-sync URL using the btid and sqn stored for one login id,
 * and reports only the resultCode header. The stored values are read in fillParams rather than in
 * the constructor, so they reflect the store at the moment params are filled.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;

import com.cmcc.migusso.auth.store.AccountStore;
import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.ConfigStore;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class LoginTokenRequest extends GetRequest {

	private String loginId;
	
	public LoginTokenRequest(Context context, String loginId, String appId) {
		super(context, "LT", ServerConfig.getSynLifeTimeUrl(), "query", appId);
		this.loginId = loginId;
	}

	@Override
	protected final void fillParams() {
		this.params.put("btid", AccountStore.readBtid(context, loginId));
		// The long from ConfigStore.getLong2 becomes its decimal string through + "".
		this.params.put("sqn", ConfigStore.getLong2(context, loginId) + "");
	}
	
	// 检查回应报文是否正常获取到票据
	@Override
	protected final void handleResponse(HttpResponse httpResp) {
		// A missing resultCode gives 102222; otherwise every code, 103000 included, reaches
		// notifyResult unchanged, so both inner branches behave the same.
		if (!httpResp.containsHeader("resultCode")) {
			this.notifyResult(102222);
		} else {
			Header header = httpResp.getHeaders("resultCode")[0];
			int result = Integer.parseInt(header.getValue());
			if (103000 == result) {
				this.notifyResult(103000);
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
