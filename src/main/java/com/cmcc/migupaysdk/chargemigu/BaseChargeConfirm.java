/*
 * Drives a top-up payment in two stages shared by all payment types. requestConfirm signs the
 * order and posts it to the recharge confirm endpoint, with the reply going to handler. A signed
 * 200 reply yields an sdkAddr, which goes to the subclass's startPay along with that same handler.
 * Subclasses report back by calling onPayResult, which opens the success or failure screen. They
 * can also post what 1, which asks the user to confirm and then queries the WeChat result under a
 * fresh nonce; that reply returns as what 98 and is checked in handleConfirmResult.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.migupaysdk.PayStateHolder;
import com.cmcc.migupaysdk.activity.MiGuChargePayFailActivity;
import com.cmcc.migupaysdk.activity.MiGuChargePaySuccessActivity;
import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.bean.AcctbalanceOrderParams;
import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.migupaysdk.widget.ConfirmDialog;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.CipherUtil;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RandomUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtils;
import com.cmcc.util.UrlUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * This is a base charge confirm class . 
 * It is also the interface definition that all of payment should implements.
 */
public abstract class BaseChargeConfirm {
	protected String passId;
	Context context;
	private String payType;
	private String orderId;
	protected String amount;
	int platform;
	private LoadingDialog loadingDialog;
	private String sdkAddress;

	/**
	 * Set each time the WeChat result query is sent and compared with the nonce echoed in its
	 * reply, so handleConfirmResult needs that query step to have run first.
	 */
	private Object nonce;
	/**
	 * Message what values for the confirm reply (99) and the WeChat result reply (98); both are
	 * case labels in handler, so they must stay compile-time constants.
	 */
	private final int chargeConfirmCode = 99;
	private final int wechatResultCode = 98;
	private String chargeConfirmTag = "tagChargeConfirm";
	private String wechatResultTag = "tagGetWeChatResult";
	private AcctbalanceOrderParams orderParams;

	public BaseChargeConfirm(Context context, String passId, String payType, String orderId, String amount, int platform) {
		this.passId = passId;
		this.context = context;
		this.payType = payType;
		this.orderId = orderId;
		this.amount = amount;
		this.platform = platform;
		loadingDialog = new LoadingDialog(context);
	}

	public final void requestConfirm() {
		try {
			orderParams = new AcctbalanceOrderParams();
			orderParams.setNav("sdk");
			orderParams.setAction(payType);
			orderParams.setOrderId(orderId);
			orderParams.setAmount(amount);
			// Only the account id is encrypted; the other fields go in clear, covered by the
			// signature.
			orderParams.setPassid(CipherUtil.encrypt(passId.getBytes(), KeyProvider.getEncryptKey()));
			orderParams.setDigestAlg("MD5");
			// The signature is computed while sign is still unset, so it covers the other fields;
			// the query string is then rebuilt from the bean so it carries sign as well.
			Map<String, String> inputs = BeanMapper.toMap(orderParams);
			String sign = SignUtils.signParams(inputs, KeyProvider.getSignKey());
			orderParams.setSign(sign);
			String outputString = SignUtils.buildQuery(BeanMapper.toMap(orderParams));
			// Only this inner catch hides the loading dialog, because the dialog is shown only
			// once the request is about to go out; a failure while building the parameters just
			// logs and toasts.
			try {
				loadingDialog.showLoading("请求中...");
				HttpUtil.sendRequest(outputString, UrlUtil.getUrlHost(context) + "/recharge/confirm.html", chargeConfirmCode, handler);
			} catch (Exception e) {
				loadingDialog.hideLoading();
				LogUtil.error(e.getLocalizedMessage(), e);
				Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
			Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * http post request callback
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public final void handleMessage(Message msg) {
			// Every message hides the loading dialog first, even ones for which none is showing.
			loadingDialog.hideLoading();
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: { // weChat pay immediately the result is unknown
				ConfirmDialog dialog = new ConfirmDialog(context);
				dialog.setListener(new ConfirmDialog.ConfirmListener() {
					public final void onAction() {
						PayStateHolder.urlHost = UrlUtil.getUrlHost(context);
						// A new 20-character nonce per query, so a reply to an earlier query no
						// longer matches.
						nonce = RandomUtil.randomString(20);
						// The sign is the MD5 hex of "nonce=…&orderid=…" with the sign key
						// appended directly.
						String requestUrl = PayStateHolder.urlHost
								+ "/pay/wxsafe/query_result.xml" + "?orderid="
								+ orderId + "&nonce=" + nonce + "&digestAlg="
								+ "MD5" + "&sign="
								+ SignUtils.md5Hex("nonce=" + nonce
										+ "&orderid=" + orderId
										+ KeyProvider.getSignKey());
						try {
							loadingDialog.showLoading("请求中...");
							HttpUtil.sendWithProgress(context, 0, null,
									requestUrl, wechatResultCode, handler);
						} catch (RequestException e) {
							loadingDialog.hideLoading();
							LogUtil.error(e.getLocalizedMessage(), e);
						}
					}
				});
				dialog.show();
				break;
			}
			case wechatResultCode: {
				String responseString = (String) msg.obj;
				handleConfirmResult(responseString);
				break;
			}
			// Posted by WechatConfirm when no app could open the payment URI; a PayTypeActivity
			// host is also notified.
			case 5:
				int appNameStrId = ResourceUtil.getStringId(context,
						"sdk_install_wechat");
				Toast.makeText(context, appNameStrId, Toast.LENGTH_LONG).show();
				if ((Activity) context instanceof PayTypeActivity) {
					((PayTypeActivity) context).onWechatNotInstalled();
				}
				break;
			case chargeConfirmCode: {
				String responseString = (String) msg.obj;
				try {
					Map<String, String> resultMap = SignUtils
							.parseXmlResponse(responseString);
					String code = resultMap.get("code");
					// Only a 200 code with a valid signature goes on to payment; any other code, a
					// bad signature or a parse error opens the failure screen.
					if ("200".equals(code)) {
						if (SignUtils.verifySign(resultMap, KeyProvider.getSignKey())) {
							sdkAddress = resultMap.get("sdkAddr");
							// Both branches pass sdkAddr and this handler to the subclass, which
							// decides how to use them.
							if ("wechatpay".equals(payType)) {
								startPay(sdkAddress, handler);
							} else {
								startPay(sdkAddress, handler);
							}
						} else {
							onPayResult(false);
						}
					} else if ("9106".equals(code)) {
						onPayResult(false);
					} else {
						onPayResult(false);
					}
				} catch (Exception e) {
					LogUtil.error(e.getLocalizedMessage(), e);
					onPayResult(false);
				}
				break;
			}
			// 9999 and 9998 only show a toast; no result screen is opened.
			case 9999:
				Toast.makeText(context, "网络错误", Toast.LENGTH_LONG).show();
				break;
			case 9998:
				Toast.makeText(context, "系统错误", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	protected final void handleConfirmResult(String responseString) {
		try {
			HashMap<String, String> resultMap = (HashMap<String, String>) SignUtils
					.parseXmlResponse(responseString);
			String code = resultMap.get("code");
			// The server message is stored before any check, so it is kept even when the reply is
			// then rejected.
			PayStateHolder.resultMessage = resultMap.get("message");
			// The echoed nonce must match before the signature is checked; a mismatch counts as
			// failure.
			if (nonce.equals(resultMap.get("nonce"))) {
				if (SignUtils.verifySign(resultMap, KeyProvider.getSignKey())) {
					if ("200".equals(code)) {
						onPayResult(true);
					} else if ("500".equals(code)) {
						// A 500 reply whose message is 未支付 (unpaid) only toasts that payment was
						// cancelled and opens no result screen.
						if ("未支付".equals(PayStateHolder.resultMessage)) {
							Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT)
									.show();
						} else {
							onPayResult(false);
						}
					} else {
						onPayResult(false);
					}
				} else {
					onPayResult(false);
				}
			} else {
				onPayResult(false);
			}
		} catch (XmlPullParserException e) {
			LogUtil.error(e.getLocalizedMessage(), e);
			onPayResult(false);
		} catch (IOException e) {
			LogUtil.error(e.getLocalizedMessage(), e);
			onPayResult(false);
		}
	}

	/**
	 * Opens the success or failure screen with passId, amount and platform as extras; the current
	 * screen is left as it is.
	 */
	protected final void onPayResult(boolean isSuccess) {
		Intent intent;
		if (isSuccess) {
			intent = new Intent(context, MiGuChargePaySuccessActivity.class);
		} else {	
			intent = new Intent(context, MiGuChargePayFailActivity.class);
		}
		intent.putExtra("passId", passId);
		intent.putExtra("chargeAmount", amount);
		intent.putExtra("entrance_type", platform);
		context.startActivity(intent);
	}

	/**
	 * Initiate the payment
	 * @param payInfo payment address returned by the confirm request
	 * @param handler handler that receives the payment state messages
	 */
	public abstract void startPay(String payInfo, Handler handler);
}
