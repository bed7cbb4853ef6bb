/*
 * Checks a user's token with the server before opening the MyMiGu screen. goToMyMigu signs the
 * token request with a fresh nonce, shows a loading dialog and posts the request as an xml form
 * field. Its reply goes to handler, and MyMiGuActivity opens with the account details only for a
 * 200 code with a matching nonce and a valid signature. Each failure goes to the optional
 * ErrorCallback as an ErrorInfo XML string, or becomes a toast when no callback is set.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.bean.ErrorInfo;
import com.cmcc.migupaysdk.bean.TokenValidateParams;
import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.CipherUtil;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.RandomUtil;
import com.cmcc.util.SignUtils;
import com.cmcc.util.XmlBuilder;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("HandlerLeak")
public class InvokeMyMigu {
	private Context context;
	private ErrorCallback errorCallback;
	private String token;
	private String passId;
	/**
	 * Stored on each call and compared with the nonce in the reply; a second goToMyMigu call
	 * replaces it, so a reply to the first call then fails the check.
	 */
	private String nonce;
	private String accountName;
	private int accountType;
	private String urlHost;
	private LoadingDialog loadingDialog;
	/**
	 * Message what value for the checkToken reply; handler treats any message with what 0 as that
	 * reply.
	 */
	private final int requestCode = 0;
	private final String validateAction = "tokenValidate";

	public InvokeMyMigu(Context context, String token, String passId, String accountName, int accountType, String urlHost) {
		this.context = context;
		this.token = token;
		this.passId = passId;
		this.accountName = accountName;
		this.accountType = accountType;
		this.urlHost = urlHost;
		loadingDialog = new LoadingDialog(this.context);
	}

	public InvokeMyMigu(Context context, ErrorCallback errorCallback, String token, String passId, String accountName, int accountType, String urlHost) {
		this(context, token, passId, accountName, accountType, urlHost);
		this.errorCallback = errorCallback;
	}

	public void goToMyMigu() {
		try {
			loadingDialog.showLoading("正在加载...");
			TokenValidateParams params = new TokenValidateParams();
			params.setDigestAlg("MD5");
			nonce = RandomUtil.randomString(20);
			params.setNonce(nonce);
			// The account id is encrypted; the token goes as given and is covered by the signature
			// computed next.
			params.setIDValue(CipherUtil.encrypt(passId.getBytes(), KeyProvider.getEncryptKey()));
			params.setToken(token);
			Map<String, String> inputs = BeanMapper.toMap(params);
			String sign = SignUtils.signParams(inputs, KeyProvider.getSignKey());
			params.setSign(sign);
			String outputXML = XmlBuilder.toXml(params);
			// The XML body travels as the value of a single form field named xml.
			String requestData = "xml=" + outputXML;
			String requestPath = urlHost + "/user/checkToken.do";
			HttpUtil.sendRequest(requestData, requestPath, requestCode, handler);
		} catch (RequestException e) {
			Log.e("InvokeMyMigu", e.getLocalizedMessage(), e);
			// Errors are posted to handler as 9998 instead of being handled here, so handleMessage
			// also dismisses the loading dialog shown above.
			handler.sendEmptyMessage(9998);
		} catch (Exception e) {
			Log.e("InvokeMyMigu", e.getLocalizedMessage(), e);
			handler.sendEmptyMessage(9998);
		}
	}

	@SuppressWarnings("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingDialog.hideLoading();
			if (msg.what == requestCode) {
				String resultXml = (String) msg.obj;
				String retXmlStr = resultXml;
				try {
					Map<String, String> resultMap = SignUtils.parseXmlResponse(retXmlStr);
					// A non-200 code is reported with the server's own code and message, without
					// nonce or signature checks.
					if ("200".equals(resultMap.get("code"))) {
						// Nonce and signature are checked together, so a failure of either gives
						// the same 9104 error.
						if (nonce.equals(resultMap.get("nonce")) && SignUtils.verifySign(resultMap, KeyProvider.getSignKey())) {
							Intent intent = new Intent(context, MyMiGuActivity.class);
							intent.putExtra("passId", passId);
							intent.putExtra("accountName", accountName);
							intent.putExtra("accountType", accountType);
							intent.putExtra("urlHost", urlHost);
							context.startActivity(intent);
						} else {
							if (null == errorCallback) {
								Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
							} else {
								ErrorInfo response = new ErrorInfo("9104", "验证支付信息失败");
								errorCallback.handleErrorInfo(XmlBuilder.toXml(response));
							}
						}
					} else {
						if (null == errorCallback) {
							Toast.makeText(context, resultMap.get("message"), Toast.LENGTH_SHORT).show();
						} else {
							ErrorInfo response = new ErrorInfo(resultMap.get("code"), resultMap.get("message"));
							errorCallback.handleErrorInfo(XmlBuilder.toXml(response));
						}
					}
				} catch (XmlPullParserException e) {
					handleParseError(e);
				} catch (IOException e) {
					handleParseError(e);
				}
			} else if (msg.what == 9999) {
				if (null == errorCallback) {
					Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
				} else {
					ErrorInfo response = new ErrorInfo("7002", "网络连接出错");
					errorCallback.handleErrorInfo(XmlBuilder.toXml(response));
				}
			} else if (msg.what == 9998) {
				if (null == errorCallback) {
					Toast.makeText(context, "系统内部错误", Toast.LENGTH_SHORT).show();
				} else {
					ErrorInfo response = new ErrorInfo("9000", "系统内部错误");
					errorCallback.handleErrorInfo(XmlBuilder.toXml(response));
				}
			}
		}
	};

	/**
	 * Shared by both XML parse exception types; reports code 9007, or shows a parse-error toast
	 * when no callback is set.
	 */
	private void handleParseError(Exception e) {
		Log.e("InvokeMyMigu", e.getLocalizedMessage(), e);
		if (null == errorCallback) {
			Toast.makeText(context, "xml解析错误", Toast.LENGTH_SHORT).show();
		} else {
			ErrorInfo response = new ErrorInfo("9007", "解析XML错误");
			errorCallback.handleErrorInfo(XmlBuilder.toXml(response));
		}
	}

	/**
	 * Receives each error as the XML form of an ErrorInfo holding a code and a message.
	 */
	public interface ErrorCallback {
		public void handleErrorInfo(String errorInfo);
	}
}
