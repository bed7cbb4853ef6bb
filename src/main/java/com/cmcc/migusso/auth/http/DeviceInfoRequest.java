/*
 * Builds the "QG" query sent to the user-management URL with this device's identifiers and turns
 * the reply into a result bundle. The constructor reads IMEI, IMSI and Wi-Fi MAC once and drops
 * known all-zero values to null. fillParams later copies only the non-empty identifiers into
 * params, along with a fixed ostype and the pseudo-unique id. handleResponse reads the resultCode
 * header: on 103000 it parses the JSON in Query-Result, decrypts customerid and hands the values
 * to the listener, and any other code goes through notifyResult. validate always returns false.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.DeviceUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RsaUtil;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoRequest extends GetRequest {

	private String imei;
	private String mac;
	private String imsi;
	private String pseudoUniqueId;
	
	public DeviceInfoRequest(Context context, String appId) {
		super(context, "QG", ServerConfig.getUserManageUrl(), "UserManage", appId);
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		this.imei = tm.getDeviceId();
		// An IMEI of fifteen zeros is treated as absent, so fillParams leaves the imei parameter
		// out.
		if (null != this.imei && this.imei.equals("000000000000000")) {
			this.imei = null;
		}
		
		this.imsi = tm.getSubscriberId();
		if (null != this.imsi && this.imsi.equals("000000000000000")) {
			this.imsi = null;
		}
		
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		this.mac = wifiInfo.getMacAddress();
		
		// Only these two exact strings are discarded; any other MAC text is kept and sent.
		if (null != this.mac && (this.mac.equals("02:00:00:00:00:00") || this.mac.equals("00:00:00:00:00:00"))) {
			this.mac = null;  
		}
		
		this.pseudoUniqueId = DeviceUtil.getPseudoUniqueId();
	}

	@Override
	protected final void fillParams() {
		this.params.put("ostype", "0");  // 0 - Android
		
		if (!TextUtils.isEmpty(this.imei)) {
			this.params.put("imei", this.imei);
		}

		if (!TextUtils.isEmpty(this.imsi)) {
			this.params.put("imsi", this.imsi);
		}

		if (!TextUtils.isEmpty(this.mac)) {
			this.params.put("mac", this.mac);
		}
		
		// Unlike the other identifiers, this one is put without an emptiness check.
		this.params.put("pseudouniqueid", this.pseudoUniqueId);
	}

	@Override
	protected final void handleResponse(HttpResponse httpResp) {
		// A reply without a resultCode header is reported as 102222.
		if (!httpResp.containsHeader("resultCode")) {
			this.notifyResult(102222);
		} else {
			Header header = httpResp.getHeaders("resultCode")[0];
			// A non-numeric header value makes Integer.valueOf throw NumberFormatException, which
			// leaves this method uncaught.
			int result = Integer.valueOf(header.getValue());
			if (103000 == result) {
				// On 103000 the code expects a Query-Result header holding a JSON object;
				// getHeaders(...)[0] takes the first one.
				header = httpResp.getHeaders("Query-Result")[0];
				String customerid = "";
				String deviceid = "";
				String deviceidtype = "";
				
				JSONObject obj = null;
				// If the JSON does not parse, the error is logged and the three fields stay empty
				// strings, so the listener still gets resultCode 103000 with blank values.
				try {
					obj = new JSONObject(header.getValue());
					// optString returns "" for a missing key, so a missing customerid reaches
					// decrypt as an empty string.
					String enccustomerid = obj.optString("customerid");
					customerid = RsaUtil.getInstance(context).decrypt(enccustomerid);
					deviceid = obj.optString("deviceid");
					deviceidtype = obj.optString("deviceidtype");
				} catch (JSONException e) {
					LogUtil.logError(e.getLocalizedMessage(), e);
				}
				
				if (null != listener) {
					Bundle bundle = new Bundle();
					bundle.putInt("resultCode", result);
					bundle.putString("customerid", customerid);
					bundle.putString("deviceid", deviceid);
					bundle.putString("deviceidtype", deviceidtype);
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
