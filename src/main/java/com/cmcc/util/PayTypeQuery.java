/*
 * Asks the server whether the account has a payment password. queryPayType creates a nonce,
 * encrypts the id, signs the bean and posts the XML through HttpUtil.sendRequest. The handler,
 * bound to the constructing thread's Looper, accepts the reply only when the code is "200", the
 * nonce matches and the signature verifies, and then reports passwordExists. Exceptions before
 * sending, parse errors, mismatches and network errors all end in onFailure.
 */
package com.cmcc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.QueryPayUserInfo;
import com.cmcc.migupaysdk.exception.RequestException;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class PayTypeQuery
{
	private String accountId;
	private PayTypeCallback callback;
	private final String actionName = "getUserPayType";
	/**
	 * Only the Message.what for the reply; sendRequest posts no matter what this value is.
	 */
	private final int requestType = 1;
	private String nonce;
	private boolean useNewPay;
	private boolean passwordExists;
	
	public PayTypeQuery(Context context, String accountId) {
		this.context = context;
		this.accountId = accountId;
	}
	
	public final void queryPayType(PayTypeCallback callback) {
		try {
			this.callback = callback;
			QueryPayUserInfo request = new QueryPayUserInfo();
			request.setDigestAlg("MD5");
			nonce = RandomUtil.randomString(20);
			request.setNonce(nonce);
			request.setIDValue(CipherUtil.encrypt(accountId.getBytes(), KeyProvider.getIdKey()));
			// Signed last, so the digest algorithm, nonce and encrypted id are all covered.
			request.setSign(SignUtils.signParams(BeanMapper.toMap(request), KeyProvider.getSignKey()));
			String requestString = "xml=" + XmlBuilder.build(request);
			String url = UrlUtil.getBaseUrl(context) + "/query/queryNewPayInfo.do";
			HttpUtil.sendRequest(requestString, url, requestType, handler);
		} catch (RequestException e) {
			LogUtil.e(e.getLocalizedMessage(), e);
			// callback is assigned at the top of the try, so the failure reported here reaches the
			// caller's object.
			callback.onFailure();
		} catch (IOException e) {
			LogUtil.e(e.getLocalizedMessage(), e);
			callback.onFailure();
		} catch (Exception e) {
			LogUtil.e(e.getLocalizedMessage(), e);
			callback.onFailure();
		}
	}
	
	public static interface PayTypeCallback {
		public void onResult(boolean passwordExists);
		public void onFailure();
	}
	
	private Context context;
	private Handler handler = new Handler()
	{
		public final void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == requestType)
			{
				String result =  (String) msg.obj;
				Map<String, String> map = null;
				try
				{
					if ("200".equals(SignUtils.parseXmlResponse(result).get("code")))
					{
						map = SignUtils.parseXmlResponse(result);
						String nonce_ = map.get("nonce");
						if (nonce.equals(nonce_))
						{
							//验签，如果不成功只弹验签失败，不提示未设密码
							if (SignUtils.verifySign(map, KeyProvider.getSignKey()))
							{
								// "1" clears useNewPay and "2" sets it; any other or missing type
								// keeps the previous value. useNewPay is not passed to the
								// callback.
								if ("1".equals(SignUtils.parseXmlResponse(result).get("type")))
								{
									useNewPay = false;
								} else if ("2".equals(SignUtils.parseXmlResponse(result).get("type")))
								{
									useNewPay = true;
								}
								// Only an explicit "0" means no password; any other value,
								// including a missing field, counts as a password that exists.
								if("0".equals(map.get("PasswdIsExist"))) {
									passwordExists = false;
								}else {
									passwordExists = true;
								}
								callback.onResult(passwordExists);
							}else {
								Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
								callback.onFailure();
							}
						}else {
							Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
							callback.onFailure();
						}
					} else {
						// A non-200 code fails without a toast.
						callback.onFailure();
					}
				} 
				catch (XmlPullParserException | IOException e)
				{
					LogUtil.e(e.getLocalizedMessage(), e);
					callback.onFailure();
				}
			}
			else if (msg.what == 9999) {
				Toast.makeText(context, ResourceUtil.getStringId(context, "net_error"), Toast.LENGTH_SHORT).show();
				callback.onFailure();
			}
			else if (msg.what == 9998) {
				Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
				callback.onFailure();
			}
		}
	};
}
