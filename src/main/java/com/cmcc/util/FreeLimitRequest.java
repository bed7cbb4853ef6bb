/*
 * Sets a free-payment limit for an account. The constructor does all the preparation: it resolves
 * the URL, encrypts the id, fills in type and limit, creates the nonce and computes the sign once.
 * send then serializes the bean with that sign and posts it through HttpUtil.sendRequest. The
 * reply comes back to the handler under code 2 and counts as success only if the code is "200",
 * the nonce echoes the stored one and the signature verifies. Because nonce and sign are fixed at
 * construction, calling send again reuses them.
 */
package com.cmcc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.FreeLimitInfo;
import com.cmcc.migupaysdk.exception.RequestException;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class FreeLimitRequest
{
	private FreeLimitCallback callback;
	private FreeLimitInfo request;
	private final String actionName = "resetPayType";
	private String url;
	private String sign;
	private String nonce;
	/**
	 * Message.what code for the reply; it can serve as a case label below because it is a final
	 * field initialized with a constant.
	 */
	private final int requestCode = 2;
	
	public FreeLimitRequest(Context context, String IDValue, int limitAmount, //-1表示无限
									String type, FreeLimitCallback callback) {
		this.context = context;
		this.callback = callback;
		url = UrlUtil.getBaseUrl(context) + "/query/setFreeLimit.do";
		request = new FreeLimitInfo();
		try {
			// If encryption throws, the error is logged and the id stays unset, but the rest of
			// the request is still built and signed.
			request.setIDValue(CipherUtil.encrypt(IDValue.getBytes(), KeyProvider.getIdKey()));
		} catch (Exception e) {
			LogUtil.e(e.getLocalizedMessage(), e);
		}
		request.setType(type);
		// -1 means no limit: only isInfinite is set to "true" and no amount is sent; any other
		// value, e.g. 50, gives isInfinite "false" and limitAmount "50".
		if(-1 == limitAmount) {
			request.setIsInfinite("true");
		}else {
			request.setIsInfinite("false");
			request.setLimitAmount(String.valueOf(limitAmount));
		}
		request.setDigestAlg("MD5");
		nonce = RandomUtil.randomString(20);
		request.setNonce(nonce);
		// Signing comes last, so every field set above is covered; changing the bean after this
		// point would leave the sign stale.
		sign = SignUtils.signParams(BeanMapper.toMap(request), KeyProvider.getSignKey());
	}
	
	public final void send() {
		try {
			XmlBuilder.build(request, sign);
			String requestString = "xml=" + XmlBuilder.build(request, sign);
			HttpUtil.sendRequest(requestString, url, requestCode, handler);
		} catch (RequestException e) {
			LogUtil.e(e.getLocalizedMessage(), e);
		}
	}
	
	public static interface FreeLimitCallback {
		void onSuccess();
		void onFailure();
	}
	
	private Context context;
	private Handler handler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case requestCode:
                    String xml = (String)msg.obj;
                    Map<String, String> map = null;
                    try
                    {
                        // The reply is parsed here only to read its code, then parsed again below
                        // to get the map used for the nonce and signature checks.
                        if ("200".equals(SignUtils.parseXmlResponse(xml).get("code")))
                        {
                                map = SignUtils.parseXmlResponse(xml);
                                String nonce_ = map.get("nonce");
                                if (nonce.equals(nonce_))
                                {
                                    if (SignUtils.verifySign(map, KeyProvider.getSignKey()))
                                    {
                                    	callback.onSuccess();
                                    }
                                    else
                                    {
                                    	callback.onFailure();
                                    }
                                }
                                else
                                {
                                	callback.onFailure();
                                }
                        }else {
                        	callback.onFailure();
                        }
                    }
                    catch (XmlPullParserException | IOException e)
                    {
                        LogUtil.e(e.getLocalizedMessage(), e);
                        callback.onFailure();
                    }
                    break;
                // Unlike the failures on the 200 path, HTTP and network errors show a toast from
                // the string resources before failing.
                case 9998:
                	Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT).show();
                	callback.onFailure();
                	break;
                case 9999:
                	Toast.makeText(context, ResourceUtil.getStringId(context, "net_error"), Toast.LENGTH_SHORT).show();
                	callback.onFailure();
                	break;
                // Any other code is ignored and no callback runs.
                default:
                    break;
            }
        }
    };
}
