/*
 * Queries the CK endpoint about an app id with a signed GET and turns the response headers into a
 * result Bundle. GetRequest.execute builds the header from fillParams, sends it, and passes a 200
 * reply to handleResponse. The listener then gets either a bare resultCode or 103000 with the four
 * Query-Result fields.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.store.ServerConfig;

import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;

/**
 * 请求应用免签对象
 */
public final class AppSignQuery extends GetRequest {

	private String appId2 = null;

	public AppSignQuery(Context context, String appId) {
		super(context, "CK", ServerConfig.getCkUrl(), "query", appId);
		this.appId2 = appId;
	}

	/**
	 * 添加参数appid
	 */
	@Override
	protected final void fillParams() {
		// Stored under appid here, so execute does not add its own default; both values come from
		// the same constructor argument.
		params.put("appid", appId2);
	}

	/**
	 * 解析应用是否免签回应 resultCode为103000为有效
	 * 
	 * @param response
	 */
	@Override
	protected final void handleResponse(HttpResponse response) {
		if (!response.containsHeader("resultCode")) {
			notifyResult(102222);
			return;
		}

		int resultCode = Integer.parseInt(response.getHeaders("resultCode")[0]
				.getValue());

		// Any code other than 103000 is passed on unchanged; unlike checkResultCode, 103203 is not
		// remapped here.
		if (103000 != resultCode) {
			notifyResult(resultCode);
			return;
		}

		HeaderElement[] headerElementArray = response.getHeaders("Query-Result")[0]
				.getElements();
		String sourceId = "";
		String isSipApp = "";
		String epackage = "";
		String esign = "";
		for (HeaderElement headerElement : headerElementArray) {
			String name = headerElement.getName();
			String value = headerElement.getValue();
			// Element names may start with a token: for "X sourceId" indexOf gives 1 and the key
			// is "sourceId"; a name with no space gives -1, so the whole name is kept.
			String key = name.substring(name.indexOf(" ") + 1);
			if ("sourceId".equals(key)) {
				sourceId = value;
			} else if ("isSipApp".equals(key)) {
				isSipApp = value;
			} else if ("epackage".equals(key)) {
				epackage = value;
			} else if ("esign".equals(key)) {
				esign = value;
			}
		}

		// A missing or empty isSipApp is reported as "1"; fields that are absent stay empty
		// strings.
		if (TextUtils.isEmpty(isSipApp)) {
			isSipApp = "1";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("procAppSignCheck, resultCode = ").append(resultCode)
				.append(", sourceId = ").append(sourceId)
				.append(", isSipApp = ").append(isSipApp)
				.append(", epackage = ").append(epackage)
				.append(", esign = ").append(esign);

		if (listener != null) {
			Bundle bundle = new Bundle();
			// Fixed at 103000 because only that code gets past the check above.
			bundle.putInt("resultCode", 103000);
			bundle.putString("sourceid", sourceId);
			bundle.putString("issipapp", isSipApp);
			bundle.putString("epackage", epackage);
			bundle.putString("esign", esign);
			listener.onResult(bundle);
		}
	}

	@Override
	protected final Boolean validate(String passid,
			String nonce, long lifetime, String btid,
			long sqn, String authHeader,
			String mac) {
		return false;
	}
}
