/*
 * Performs the "HS" handshake. A data SMS carrying a random token is sent first, and the inherited
 * HTTP request runs only if that send raises no exception. The token, rand, is made once in the
 * constructor, so the SMS body, the plain rand parameter and its RSA-encrypted copy all carry the
 * same value. A failed send reports 102208 straight to the listener without contacting the server.
 * validate fails on an empty server nonce and otherwise returns KeyHandlerNative.a's result over
 * the reply and rand.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.DeviceUtil;
import com.cmcc.util.HexUtil;
import com.cmcc.util.KeyNameHelper;
import com.cmcc.util.RsaUtil;

import java.security.SecureRandom;

import org.apache.http.HttpResponse;

public final class SmsHandshakeRequest extends GetRequest {

	private String sipApp;
	private String rand;
	/**
	 * Sent as the count parameter; nothing in this class changes it from 0.
	 */
	private Integer tryCount = 0;
	
	public SmsHandshakeRequest(Context context, String sipApp, String appId) {
		super(context, "HS", appId);
		this.sipApp = sipApp;
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		// The hex of sixteen random bytes is joined with DeviceUtil.getDeviceId before hashing, so
		// the token mixes the device id with chance.
		this.rand = KeyNameHelper.hash(HexUtil.toHex(bytes) + DeviceUtil.getDeviceId(context));
	}

	@Override
	protected final void fillParams() {
		this.params.put("rand", this.rand);
		this.params.put("encckek", RsaUtil.getInstance(context).encrypt(this.rand));
		this.params.put("isSipApp", this.sipApp);
		this.params.put("count", this.tryCount.toString());
	}

	private boolean sendSms() {
			
		boolean smsSuccess = true;
		try {
			Thread thread = Thread.currentThread();
			StringBuilder sb = new StringBuilder(" smshttp sendDataSMS, ");
			sb.append(thread.getName());
			
			// 数据短信内容：0x30 + rand + 20字节标识
			SmsManager manager = SmsManager.getDefault();
			byte[] content = this.rand.getBytes();
			// One marker byte, then the rand bytes, then 20 label bytes: a 32-byte rand gives 1 +
			// 32 + 20 = 53 bytes.
			byte[] data = new byte[content.length + 21];
			data[0] = 0x30;

			System.arraycopy(content, 0, data, 1, content.length);
			
			String dd = "[示例身份认证]";
			// The copy needs the label to encode to at least 20 bytes in the platform charset;
			// fewer would throw IndexOutOfBoundsException, which the catch below turns into a
			// failed send.
			System.arraycopy(dd.getBytes(), 0, data, content.length + 1, 20);
			
			// Sent to the address from ServerConfig.getAppId on port 2000 with no service centre
			// and no sent or delivery intents, so success here means only that the call did not
			// throw.
			manager.sendDataMessage(ServerConfig.getAppId(), null, (short) 2000,
					data, null, null);
			
			sb = new StringBuilder("des address :");
			sb.append(ServerConfig.getAppId()).append(",data content:").append(HexUtil.toHex(data));
		} catch (Exception e) {
			Log.w("ACME_AUTH_PAY_SDK", "Permission SEND_SMS not Granted");
			smsSuccess = false;
		}
		
		return smsSuccess;
	}
	
	@Override
	public final void execute(GetResultListener listener) {
		
		// The SMS goes out before the HTTP exchange, and the HTTP call is made only when sendSms
		// returned true.
		boolean smsSuccess = this.sendSms();
		
		if (!smsSuccess) {
			// 短信发送失败
			if (null != listener) {
				Bundle bundle = new Bundle();
				bundle.putInt("resultCode", 102208);
				listener.onResult(bundle);
			}
		} else {
			super.execute(listener);
		}
	}

	@Override
	protected final void handleResponse(HttpResponse httpResp) {
		parseAuthResponse(httpResp);
	}
	
	@Override
	protected final Boolean validate(String result, String nonce, long kslifetime, String btid, long sqn, String mKsname, String str) {
		boolean flag = true;
		if (TextUtils.isEmpty(nonce)) {
			StringBuilder sb = new StringBuilder("try ");
			sb.append(this.tryCount).append("th time, FAIL");
			flag = false;
		} else {
			StringBuilder sb = new StringBuilder("try ");
			sb.append(this.tryCount).append("th time, SUCCESS");
		
			flag = KeyHandlerNative.a(result, nonce, rand, kslifetime, btid, sqn, mKsname, str);
		}
		
		return flag;
	}
}
