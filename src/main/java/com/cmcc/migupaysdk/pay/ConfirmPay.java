/*
 * Starts a payment. goToPay posts the merchant's request XML to /pay/ask-for.html, and the reply
 * arrives at the handler as message 8. verifyAskResponse fills the response bean and checks code
 * 200. It then fills the request bean and verifies the signature. Finally it routes on the
 * request's idEXT to a channel's confirmOrder or to PayTypeActivity. Failures go through
 * notifyPayFailure, which reads the code and message stored in PayStateHolder.
 */
package com.cmcc.migupaysdk.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migupaysdk.PayStateHolder;
import com.cmcc.migupaysdk.SdkPayManager;
import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.exception.PayServerException;
import com.cmcc.migupaysdk.exception.PayVerifyException;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResult;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtils;
import com.cmcc.util.UrlUtil;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 支付流程开始
 * 
 * @ClassName: ConfirmPay
 * @Description: 支付流程开始
 * 
 */
public class ConfirmPay {

	private LoadingDialog progressDialog;
	private Context context;
	private PayRequestParams payRequestParams;
	private PayAskResponseParams payAskResponseParams;
	private String payRequestXml;
	private String signResponse;
	private String urlHost;
	/**
	 * Stored into payRequestParams as the string "true" or "false".
	 */
	private boolean isPhonePayNeeded = true;

	/**
	 * 支付流程开始
	 * @param context
	 * @param urlHost
	 * @param payRequestXml
	 * @param isPhonePayNeeded
	 */
	public ConfirmPay(Context context, String urlHost, String payRequestXml,
					  boolean isPhonePayNeeded) {
		// Both beans start empty and are filled only in verifyAskResponse.
		payRequestParams = new PayRequestParams();
		payAskResponseParams = new PayAskResponseParams();

		this.context = context;
		this.urlHost = urlHost;
		// goToPay derives the base URL from this host.
		UrlUtil.setHost(context,urlHost);
		this.payRequestXml = payRequestXml;
		this.isPhonePayNeeded = isPhonePayNeeded;
		progressDialog = new LoadingDialog(context);
	}
	/**
	 * 支付流程开始
	 * 
	 * @param context
	 *            应用上下文
	 * @param urlHost
	 *            服务器地址
	 * @param payRequestXml
	 *            支付参数XML
	 */
	@Deprecated
	public ConfirmPay(Context context, String urlHost, String payRequestXml) {
		payRequestParams = new PayRequestParams();
		payAskResponseParams = new PayAskResponseParams();

		this.context = context;
		this.urlHost = urlHost;
		UrlUtil.setHost(context,urlHost);
		// Behaves like the four-argument constructor with isPhonePayNeeded true.
		isPhonePayNeeded = true;
		this.payRequestXml = payRequestXml;
		progressDialog = new LoadingDialog(context);
	}

	/**
	 * 开始支付
	 */
	public void goToPay() {
		// Overwritten on every call; BasePayConfirm.confirmOrder later reuses this value.
		PayStateHolder.baseUrl = UrlUtil.getBaseUrl(context);
		SdkPayManager.getInstance().setPayCaller(context);
		progressDialog.showMessage(ResourceUtil.getStringId(context,
				"app_progress_msg"));

		try {
			String url = PayStateHolder.baseUrl + "/pay/ask-for.html";
			// The request XML is appended as is, followed by nav=sdk.
			String postData = "xml=" + payRequestXml + "&nav=sdk";
			HttpUtil.sendRequest(postData, url, 8, handler);
		} catch (Exception e) {
			// Exceptions here are only logged; the loading dialog is dismissed only when the
			// handler gets a message.
			LogUtil.error(e.getLocalizedMessage(), e);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, including unknown codes.
			progressDialog.dismiss();
			switch (msg.what) {
			// 请求支付方式网络连接出错
			case 9999:
				PayStateHolder.code = "7002";
				PayStateHolder.message = "网络连接出错";
				notifyPayFailure();
				break;
			// 系统内部错误
			case 9998:
				PayStateHolder.code = "9000";
				PayStateHolder.message = "系统内部错误";
				notifyPayFailure();
				break;
			// The same mapping as BasePayConfirm case 8: verify errors become 9000, and server
			// errors keep the server's code.
			case 8:
				signResponse = (String) msg.obj;

				try {
					verifyAskResponse(signResponse);
				} catch (PayVerifyException e) {
					LogUtil.error(e.getLocalizedMessage(), e);
					PayStateHolder.code = "9000";
					PayStateHolder.message = "系统内部错误";
					notifyPayFailure();
				} catch (PayServerException e) {
					notifyPayFailure();
					LogUtil.error(e.getLocalizedMessage(), e);
				}
				break;
			default:
				break;
			}
		}
	};

	private void verifyAskResponse(String mSignResponse)
			throws PayVerifyException, PayServerException {
		try {
			HashMap<String, String> payParams = (HashMap) SignUtils
					.parseXmlResponse(mSignResponse);
			// fill payAskResponseParams from the response
			BeanMapper.fillBean(payAskResponseParams, payParams);
			// validate the response code
			if (!TextUtils.equals(payParams.get("code"), "200")) {
				PayStateHolder.code = payParams.get("code");
				PayStateHolder.message = payParams.get("message");
				throw new PayServerException(mSignResponse);
			}
			HashMap<String, String> params = (HashMap) SignUtils.parseXmlResponse(payRequestXml);
			BeanMapper.fillBean(payRequestParams, params);
			// For example, true becomes "true".
			payRequestParams.setIsPhonePayNeeded(String.valueOf(isPhonePayNeeded));

			// Verified after both beans are filled, so they hold data even if verification fails.
			if (!SignUtils.verifySign(payParams, KeyProvider.getKey())) {
				PayStateHolder.code = "9104";
				PayStateHolder.message = "验证支付信息失败";
				throw new PayVerifyException("9104");
			}

			String idExt = (String) SignUtils.parseXmlResponse(payRequestXml).get("idEXT");

			// Without idEXT the user picks a channel; only this path also passes the raw
			// signResponse.
			if (idExt == null) {
				Intent intent = new Intent(context, PayTypeActivity.class);
				intent.putExtra("urlHost", urlHost);
				intent.putExtra("entrance_type", 4);
				intent.putExtra("payRequestParams", payRequestParams);
				intent.putExtra("payAskResponseParams", payAskResponseParams);
				intent.putExtra("signResponse", mSignResponse);
				context.startActivity(intent);
				return;
			}

			// 判断直接支付方式
			if ("1".equals(idExt)) {
				CmPayConfirm cmPayConfirm = new CmPayConfirm(context, payRequestParams, payAskResponseParams);
				cmPayConfirm.confirmOrder();
				return;

			} else if ("2".equals(idExt)) {
				AliPayConfirm aliPayConfirm = new AliPayConfirm(context,
						payRequestParams, payAskResponseParams);
				aliPayConfirm.confirmOrder();
				return;
			} else if ("4".equals(idExt)) {
				OtherPayConfirm otherPayConfirm = new OtherPayConfirm(context,
						payRequestParams, payAskResponseParams);
				otherPayConfirm.confirmOrder();
				return;
			}

			// 未知支付方式--->进入选择支付方式页面
			Intent intent = new Intent(context, PayTypeActivity.class);
			intent.putExtra("urlHost", urlHost);
			intent.putExtra("entrance_type", 4);
			intent.putExtra("payRequestParams", payRequestParams);
			intent.putExtra("payAskResponseParams", payAskResponseParams);
			context.startActivity(intent);

		} catch (XmlPullParserException e) {
			LogUtil.error(e.getLocalizedMessage(), e);
			throw new PayVerifyException("9104");
		} catch (IOException e) {
			LogUtil.error(e.getLocalizedMessage(), e);
			throw new PayVerifyException("9104");
		}
	}

	private void notifyPayFailure() {
		// Each failure builds a new PayResult with orderResult "0" and blank order fields.
		PayResult result = new PayResult();
		result.setOrderId("");
		result.setTransactionID("");
		result.setOrderResult("0");
		result.setCode(PayStateHolder.code);
		result.setMessage(PayStateHolder.message);
		result.setOtherType("");
		result.setBizEXT(payRequestParams.getBizEXT());
		result.setTotalPrice("");
		result.setOtherPrice("");
		SdkPayManager.getInstance();
		SdkPayManager.sendResult(context, result);
	}
}
