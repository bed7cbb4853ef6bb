/*
 * Sets a new payment password. The constructor prepares everything once: the URL, the nonce, the
 * encrypted id, the salted double MD5 of the password and the sign over all fields. send
 * serializes the bean with that sign and posts it through HttpUtil.sendRequest. The handler, bound
 * to the constructing thread's Looper, treats the reply as success only when it is non-null, its
 * code is "200", its nonce equals the stored one and its signature verifies. HTTP and network
 * errors show a toast from the string resources before onFailure; other failures call onFailure
 * with no toast.
 */
package com.cmcc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.SetPasswordInfo;
import com.cmcc.migupaysdk.exception.RequestException;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class SetPasswordRequest
{
	private SetPasswordCallback callback;
	private SetPasswordInfo request;
	/**
	 * Message.what for the reply; it matches the case label below and does not select an HTTP
	 * method.
	 */
	private final int requestType = 1;
	private String url;
	private String nonce;
	private String sign;
	
	/**
	 * 设置新密码
	 */
	public SetPasswordRequest(Context context, String IDValue, String newPassword, SetPasswordCallback callback) {
    	this.context = context;
    	this.callback = callback;
    	url = UrlUtil.getBaseUrl(context) + "/usercenter/userSetPwdNew.do";
    	request = new SetPasswordInfo();
    	request.setDigestAlg("MD5");
    	nonce = RandomUtil.randomString(20);
    	request.setNonce(nonce);
    	try {
    		// If encryption throws, the id is left unset and the request is still built and
    		// signed.
    		request.setIDValue(CipherUtil.encrypt(IDValue.getBytes(), KeyProvider.getIdKey()));
    	} catch (Exception e) {
    		LogUtil.e(e.getLocalizedMessage(), e);
    	}
		// The plain password is never sent: it is hashed to hex, the password key is appended, and
		// that string is hashed again.
		request.setPassword(SignUtils.md5Hex(SignUtils.md5Hex(newPassword) + KeyProvider.getPasswordKey()));
		// Computed last, so the hashed password, the nonce and the id are all covered by the sign.
		sign = SignUtils.signParams(BeanMapper.toMap(request), KeyProvider.getSignKey());
	}
	
	/**
	 * Reuses the nonce and sign made in the constructor, so repeated sends carry identical values.
	 */
	public final void send() {
		try {
			String requestString = "xml=" + XmlBuilder.build(request, sign);
			HttpUtil.sendRequest(requestString, url, requestType, handler);
		} catch (RequestException e) {
			LogUtil.e(e.getLocalizedMessage(), e);
		}
	}
	
	public static interface SetPasswordCallback {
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
                case requestType:
                    String xml = (String)msg.obj;
                    Map<String, String> map = null;
                    try
                    {
                    	// A null body goes straight to onFailure and never reaches the parser.
                    	if(xml != null) {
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
                case 9998:
                	Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT).show();
                	callback.onFailure();
                	break;
                case 9999:
                	Toast.makeText(context, ResourceUtil.getStringId(context, "net_error"), Toast.LENGTH_SHORT).show();
                	callback.onFailure();
                	break;
                // Codes other than the three above are ignored and no callback runs.
                default:
                    break;
            }
        }
    };
}
