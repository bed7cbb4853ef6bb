/*
 * Builds the body for the access-log call as a JSON object, then runs its text through
 * ContentEncoder. The object holds launch and page times, the device address and identifiers, the
 * channel, and the app id and key encrypted with Crypto.
 */
package com.melnevo.miguqingongsdk.network.http.a.a;

import android.content.Context;

import com.melnevo.miguqingongsdk.sdk.SettingDP;
import com.melnevo.miguqingongsdk.utils.ContentEncoder;
import com.melnevo.miguqingongsdk.utils.Crypto;
import com.melnevo.miguqingongsdk.utils.DeviceNetUtils;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessLogRequest extends BaseRequest {
	/**
	 * Always null, so getHeaders yields null for this request.
	 */
	private Header[] headers = null;
	public Context context;
	private String name = "accessLog";

	public AccessLogRequest(Context context) {
		this.context = context;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getMethod() {
		// RequestTask sends method 1 through readContent with getBody, so getParams is not
		// consulted.
		return 1;
	}

	@Override
	public Map getParams() {
		return null;
	}

	@Override
	public String buildBody() {
		JSONObject object = new JSONObject();
		try {
			// A JSONException stops filling at the failing key; the fields already put are still
			// encoded and sent.
			object.put("appLaunchTime", SettingDP.getAppStartTime());
			object.put("IP", DeviceNetUtils.getLocalIpAddress(context));
			object.put("imei", DeviceNetUtils.getDeviceId2(context));
			object.put("imsi", DeviceNetUtils.getDeviceId2(context));
			object.put("name", DeviceNetUtils.getDeviceId2(context));
			// Page times go out as strings, while appLaunchTime is put with whatever type
			// getAppStartTime returns.
			object.put("pageLaunchTime", String.valueOf(SettingDP.getHomePageStartTime()));
			object.put("pageExitTime", String.valueOf(SettingDP.getPageExitTime()));
			object.put("channelID", SettingDP.getChannelId());
			object.put("appId", Crypto.encrypt(SettingDP.getAppId()));
			object.put("appKey", Crypto.encrypt(SettingDP.getAppKey()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ContentEncoder.encode(object.toString().getBytes());
	}

	@Override
	protected Header[] getCustomHeaders() {
		return this.headers;
	}

}
