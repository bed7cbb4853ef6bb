/*
 * Builds the activation body as a JSON object and runs its text through ContentEncoder;
 * BaseRequest.getBody then sends it. The activation code, app id and app key are each encrypted
 * with Crypto. Platform, device id and channel are added, along with a digest over the three
 * encrypted strings.
 */
package com.melnevo.miguqingongsdk.network.http.a.a;

import android.content.Context;

import com.melnevo.miguqingongsdk.sdk.SettingDP;
import com.melnevo.miguqingongsdk.utils.ContentEncoder;
import com.melnevo.miguqingongsdk.utils.Crypto;
import com.melnevo.miguqingongsdk.utils.DeviceNetUtils;
import com.melnevo.miguqingongsdk.utils.Digest;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateAppRequest extends BaseRequest {
	/**
	 * Always null, so no custom headers are sent.
	 */
	private Header[] headers = null;
	public Context context;
	private String activeCode;
	private String name = "activateApp";

	public ActivateAppRequest(Context context, String activeCode) {
		this.context = context;
		this.activeCode = activeCode;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getMethod() {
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
			// Encrypted once here and reused both as the activeCode field and in the digest.
			String dec_active_code = Crypto.encrypt(activeCode);
			android.util.Log.i("ActivateAppReq", "enc_active_code = " + dec_active_code);

			object.put("activeCode", dec_active_code);
			// A fixed string, not derived from the device.
			object.put("platformId", "1");
			object.put("imei", DeviceNetUtils.getDeviceId2(context));
			object.put("channelId", SettingDP.getChannelId());

			String dec_appid = Crypto.encrypt(SettingDP.getAppId());
			android.util.Log.i("ActivateAppReq", "ori_app_id = " + SettingDP.getAppId());
			android.util.Log.i("ActivateAppReq", "enc_app_id = " + dec_appid);
			android.util.Log.i("ActivateAppReq", "dec_app_id = " + Crypto.decrypt(dec_appid));
			object.put("appId", dec_appid);

			String dec_appkey = Crypto.encrypt(SettingDP.getAppKey());
			android.util.Log.i("ActivateAppReq", "enc_app_key = " + dec_appkey);
			object.put("appKey", dec_appkey);

			// The digest input is encrypted code + encrypted id + encrypted key joined in that
			// order; reordering them or encrypting any value differently changes the digest.
			object.put("digest", Digest.digest(dec_active_code + dec_appid + dec_appkey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		android.util.Log.i("ActivateAppReq", "reqjson = " + object.toString());
		return ContentEncoder.encode(object.toString().getBytes());
	}

	@Override
	protected Header[] getCustomHeaders() {
		return this.headers;
	}

}
