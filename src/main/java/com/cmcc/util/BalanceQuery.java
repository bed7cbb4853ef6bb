/*
 * Queries an account's balance: queryBalance encrypts the account id, attaches a fresh
 * 20-character nonce, signs the bean's fields and posts the XML through HttpUtil.sendRequest, with
 * the handler below as the reply target. The handler parses the reply and reports the counts only
 * when the code is "200", the returned nonce matches the one sent and the signature verifies;
 * every other outcome shows a toast and calls onFailure. The callback and nonce fields are
 * replaced on each call, so a reply is matched against the latest request only.
 */
package com.cmcc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.BalanceQueryInfo;
import com.cmcc.migupaysdk.exception.RequestException;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class BalanceQuery
{
	private String accountId;
	private BalanceCallback callback;
	private final String actionName = "getmigu";
	/**
	 * Serves only as the Message.what code that ties the HTTP reply back to this handler;
	 * sendRequest posts whatever this value is.
	 */
	private final int requestType = 0;
	private String nonce;
	
	public BalanceQuery(Context context, String accountId) {
		this.context = context;
		this.accountId = accountId;
	}
	
	public final void queryBalance(BalanceCallback callback) {
		try {
			this.callback = callback;
			BalanceQueryInfo request = new BalanceQueryInfo();
			request.setDigestAlg("MD5");
			request.setIDValue(CipherUtil.encrypt(accountId.getBytes(), KeyProvider.getIdKey()));
			nonce = RandomUtil.randomString(20);
			request.setNonce(nonce);
			// The sign covers the bean's fields as they stand here (digest algorithm, encrypted
			// id, nonce), so a field set after this line would not be covered.
			request.setSign(SignUtils.signParams(BeanMapper.toMap(request), KeyProvider.getSignKey()));
			String requestString = "xml=" + XmlBuilder.build(request);
			String url = UrlUtil.getBaseUrl(context) + "/query/queryBalanceAvailableNew.do";
			HttpUtil.sendRequest(requestString, url, requestType, handler);
		} catch (RequestException e) {
			LogUtil.e(e.getLocalizedMessage(), e);
		} catch (IOException e) {
			LogUtil.e(e.getLocalizedMessage(), e);
		} catch (Exception e) {
			LogUtil.e(e.getLocalizedMessage(), e);
		}
	}
	
	public static interface BalanceCallback {
		public void onBalance(Long miguTotalCount, Long miguMoneyCount, Long miguAvailable, Long expireTotal);
		public void onFailure();
	}
	
	private Context context;
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread
	 * constructing this object, and the toasts and callbacks run on that thread.
	 */
	private Handler handler = new Handler()
	{
		public final void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == requestType)
			{
				String result =  (String) msg.obj;
				try
				{
					Map<String, String> map = SignUtils.parseXmlResponse(result);
					if ("200".equals(map.get("code")))
					{
						String nonce_ = map.get("nonce");
						// A reply without a nonce gives null here, fails the comparison and takes
						// the failure path.
						if (nonce.equals(nonce_))
						{
							//验签，如果不成功只弹验签失败
							if (SignUtils.verifySign(map, KeyProvider.getSignKey()))
							{
								Long miguTotalCount = Long.parseLong(map.get("miguTotalCount"));
								Long miguMoneyCount = Long.parseLong(map.get("miguMoneyCount"));
								// The available amount is the total minus the money part, e.g. a
								// total of 500 and a money count of 120 give 380.
								Long miguAvailable = miguTotalCount - miguMoneyCount;
								Long expireTotal = Long.parseLong(map.get("expireTotal"));
								callback.onBalance(miguTotalCount, miguMoneyCount, miguAvailable, expireTotal);
							}else {
								Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
								callback.onFailure();
							}
						}else {
							Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
							callback.onFailure();
						}
						
					} else {
						Toast.makeText(context,map.get("message"), Toast.LENGTH_SHORT).show();
						callback.onFailure();
					}
				} 
				catch (XmlPullParserException | IOException e)
				{
					Toast.makeText(context, "xml解析错误", Toast.LENGTH_SHORT).show();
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
