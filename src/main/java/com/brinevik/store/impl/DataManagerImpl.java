/*
 * Sends sync data through ApiClient and writes received model data to the SyncData preferences.
 * sendGet and sendPost send raw requests and report only success. getRemoteData asks
 * getSyncVersion for a version number, and syncData asks for new record text. A failed or empty
 * response becomes false, -1 or null.
 */
package com.brinevik.store.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.store.DataManager;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 同步数据经 ApiClient 发往服务端；本地数据写入 SharedPreferences "SyncData"。
 */
public class DataManagerImpl implements DataManager {

	public static final String ACTION_SYNC_VERSION = "getSyncVersion";
	public static final String ACTION_SYNC_DATA = "syncData";

	private final Context context;

	public DataManagerImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean sendGet(String url) {
		try {
			// Both IOException and runtime errors become false, so the caller sees only success or
			// failure.
			ApiResponse response = ApiClient.parse(ApiClient.request("GET", url, null));
			return response != null && response.isSuccess();
		} catch (IOException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public boolean sendPost(String url, ArrayList params) {
		// Builds a form body from NameValuePair entries only and skips any other item. Names and
		// values are URL-encoded as UTF-8, and a null value becomes empty, so name a with a null
		// value gives "a=".
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Object o : params) {
				if (o instanceof NameValuePair) {
					NameValuePair pair = (NameValuePair) o;
					if (body.length() > 0) {
						body.append('&');
					}
					try {
						body.append(java.net.URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
								.append(java.net.URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
					} catch (java.io.UnsupportedEncodingException e) {
						return false;
					}
				}
			}
		}
		try {
			ApiResponse response = ApiClient.parse(ApiClient.request("POST", url, body.toString()));
			return response != null && response.isSuccess();
		} catch (IOException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public boolean handleModelData(String modelData) {
		if (modelData == null) {
			return false;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences("SyncData", Context.MODE_PRIVATE).edit();
		boolean any = false;
		// Splits on "##", then each item on its first "=": "a=1##b=x=y" stores a as "1" and b as
		// "x=y". Items with no "=" or an empty key are skipped.
		for (String item : modelData.split("##")) {
			String[] keyValue = item.split("=", 2);
			if (keyValue.length == 2 && keyValue[0].length() > 0) {
				editor.putString(keyValue[0], keyValue[1]);
				any = true;
			}
		}
		// When no pair was valid it returns false without committing; otherwise it returns the
		// commit result.
		return any && editor.commit();
	}

	@Override
	public int getRemoteData(int recordId) {
		ApiResponse response = ApiClient.get(ACTION_SYNC_VERSION, ApiClient.params("recordId", recordId));
		if (response == null || !response.isSuccess() || response.getData() == null) {
			return -1;
		}
		try {
			// The payload is read as text, so a number or a numeric string both parse; anything
			// else gives -1.
			return Integer.parseInt(String.valueOf(response.getData()));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public String syncData(int recordId, int localVersion, int remoteVersion) {
		// LinkedHashMap keeps the parameters in insertion order.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("recordId", String.valueOf(recordId));
		params.put("localVersion", String.valueOf(localVersion));
		params.put("remoteVersion", String.valueOf(remoteVersion));
		ApiResponse response = ApiClient.get(ACTION_SYNC_DATA, params);
		if (response == null || !response.isSuccess() || response.getData() == null) {
			return null;
		}
		return String.valueOf(response.getData());
	}
}
