/*
 * Sends one password check to the server and turns the reply into a VerifyListener call. verify
 * builds a request with a salted password hash, an encrypted passId and a fresh 20-character
 * nonce, signs it, and posts it as XML through HttpUtil with this object's handler. The handler
 * accepts a reply only if the code is 200, the nonce matches and the signature verifies. Other
 * codes go to onFailure.
 */
package com.cmcc.migupaysdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.VerifyPasswordRequest;
import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.CipherUtil;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RandomUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtils;
import com.cmcc.util.UrlUtil;
import com.cmcc.util.XmlBuilder;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class PasswordVerifier{

    private final String action;
    private Context context;
    private Handler handler;
    private String nonce;
    private String passId;
    private String password;
    private String signature;
    private final int successCode;
    private String url;
    private VerifyListener listener;

    public PasswordVerifier(Context context,String passId, String password) {
      action = "checkpassword";
      successCode = 0;
      // Created with no Looper argument, so it is bound to the constructing thread, which must
      // have a Looper.
      handler = new Handler(){

	  @Override
	  public final void handleMessage(Message msg){
		// Message 9999 shows net_error and 9998 shows system_error, and neither calls the
		// listener. Message 0 carries the response text in obj.
		switch(msg.what){
		case 9999:
	            Toast.makeText(context, ResourceUtil.getStringId(context, "net_error"),Toast.LENGTH_SHORT).show();
		    return;
		case 9998:
	            Toast.makeText(context,ResourceUtil.getStringId(context,"system_error"),Toast.LENGTH_SHORT).show();
		    return;
		case 0:
		    String response = (String)msg.obj;
		    
		    try{
			Map m = SignUtils.parseXmlResponse(response);
			String code = (String)m.get("code");
			String message = (String)m.get("message");
			if(response != null && "200".equals(code)){
				String returnedNonce = (String)m.get("nonce");
				// The reply must echo the nonce from this verify call, so a reply meant for
				// another request is rejected with a toast.
				if(nonce.equals(returnedNonce)){
					if(SignUtils.verifySign(m, KeyProvider.getSignKey()))
						listener.onSuccess();
					else
						Toast.makeText(context, ResourceUtil.getStringId(context,"migusdk_sign_error"), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context,ResourceUtil.getStringId(context, "migusdk_sign_error"), Toast.LENGTH_SHORT).show();
				}
	                }else if("9102".equals(code)){
	                    listener.onFailure(9102, "支付密码输入错误，请重新输入");
	                }else{
				// A code that is not a number becomes 9998, and an empty message falls back to the
				// system_error string.
				int errorCode;
				try{
					errorCode = Integer.parseInt(code);
				}catch(NumberFormatException e){
					errorCode = 9998;
				}
				listener.onFailure(errorCode, TextUtils.isEmpty(message) ? context.getString(ResourceUtil.getStringId(context, "system_error")) : message);
			}
		    }catch(XmlPullParserException e){
			LogUtil.error(e.getLocalizedMessage(), e);
			Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT).show();
		    }catch(IOException e){
			LogUtil.error(e.getLocalizedMessage(), e);
			Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT).show();
		    }
		    return;
		}
	  }
      };

      this.passId = passId;
      this.password = password;
      this.context = context;
      url = (new StringBuilder()).append(UrlUtil.getBaseUrl(context)).append("/user/verifyNewPasswd.do").toString();
    }

    /**
     * The listener is stored before sending because the handler calls it. The nonce is also kept
     * in a field for the reply check.
     */
    public final void verify(VerifyListener callback){
	listener = callback;
	VerifyPasswordRequest request = new VerifyPasswordRequest();
	// The server receives md5Hex(md5Hex(password) + salt) rather than the plain password.
	request.setPassword(SignUtils.md5Hex((new StringBuilder()).append(SignUtils.md5Hex(password)).append(KeyProvider.getPasswordSalt()).toString()));
	try{
	    // If encryption fails, the error is only logged, passid is left unset, and the request is
	    // still sent.
	    request.setPassid(CipherUtil.encrypt(passId.getBytes(), KeyProvider.getEncryptKey()));
	}catch(Exception e){
	    LogUtil.error(e.getLocalizedMessage(), e);
	}
	nonce = RandomUtil.randomString(20);
	request.setNonce(nonce);
	request.setDigestAlg("MD5");
	request.setPassword(SignUtils.md5Hex((new StringBuilder()).append(SignUtils.md5Hex(password)).append(KeyProvider.getPasswordSalt()).toString()));
	// The signature covers the request fields as mapped by BeanMapper, so a field set after this
	// line would not be signed.
	signature = SignUtils.signParams(BeanMapper.toMap(request), KeyProvider.getSignKey());
	try{
	    // A RequestException is only logged, so the listener is not called in that case.
	    HttpUtil.sendRequest((new StringBuilder()).append("xml=").append(XmlBuilder.build(request,signature)).toString(), url, 0, handler);
        }catch(RequestException e){
	    LogUtil.error(e.getLocalizedMessage(), e);
	}
    }

      public static interface VerifyListener{
	  public abstract void onSuccess();
	  public abstract void onFailure(int messageId, String errorMessage);
      }
}
