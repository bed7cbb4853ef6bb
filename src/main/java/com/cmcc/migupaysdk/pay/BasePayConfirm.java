/*
 * Provides the confirm-and-pay flow shared by the payment channels. confirmOrder signs a
 * PayConfirmRequest with MD5 and posts it to /pay/confirm/other.html; the reply reaches the
 * handler as message 8. handleAskResponse checks code 200 and the signature, then passes the
 * server's sdkAddr to the subclass's startPay. For "wechatpay" the handler is passed on, and
 * message 1 opens a dialog whose action runs queryResult; handleQueryResult then checks the echoed
 * nonce and the signature before mapping the code. Error paths write PayStateHolder.code and
 * message first, because notifyFailure reads them from there.
 */
package com.cmcc.migupaysdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cmcc.migupaysdk.PayStateHolder;
import com.cmcc.migupaysdk.SdkPayManager;
import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.exception.PayServerException;
import com.cmcc.migupaysdk.exception.PayVerifyException;
import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayConfirmRequest;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResult;
import com.cmcc.migupaysdk.widget.ConfirmDialog;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.RandomUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtils;
import com.cmcc.util.UrlUtil;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 完成确认订单，启动支付
 * 
 * @ClassName: BasePayConfirm
 * @Description: 完成确认订单，启动支付
 * 
 */
public abstract class BasePayConfirm {

	/**
	 * Handler case 5 casts this to Activity, so for that message it must be one.
	 */
	protected Context context;
	protected PayRequestParams payRequestParams;
	protected PayAskResponseParams askResponseParams;

	/**
	 * Chooses the confirm action sent to the server and whether startPay receives the handler.
	 */
	private String payType;
	private String sdkAddr;
	/**
	 * Holds the code of the last query response; it is read only inside handleQueryResult.
	 */
	private String code;
	/**
	 * Set by queryResult and dereferenced in handleQueryResult, so a query response must follow a
	 * queryResult call.
	 */
	private String nonce;
	/**
	 * Shared by notifyFailure and handleQueryResult; each sets the fields it reports before
	 * sending.
	 */
	private PayResult resultBean = new PayResult("", "", "", "", "", "", "", "", "", "");
	private SdkPayManager payManager = SdkPayManager.getInstance();

	public final Context getContext() {
		return context;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, so this object must
	 * be built on a thread that has one, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 shows a confirm dialog, and its action starts a result query.
			case 1:
				ConfirmDialog confirmDialog = new ConfirmDialog(context);
				confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void onAction() {
						queryResult();
					}
				});
				confirmDialog.show();
				break;
			// 查询支付结果
			case 4:
				String queryResult = (String) msg.obj;
				handleQueryResult(queryResult);
				break;
			case 5:
				// Duration 1 is Toast.LENGTH_LONG. Payment is finished only when the context is a
				// PayTypeActivity.
				Toast.makeText(getContext(),
						ResourceUtil.getStringId(context, "sdk_install_wechat"), 1)
						.show();
				Activity tempContext = (Activity) getContext();
				if (tempContext instanceof PayTypeActivity) {
					((PayTypeActivity) getContext()).finishPay();
				}
				break;
			// This is the reply to confirmOrder. A PayVerifyException replaces the 9104 set inside
			// handleAskResponse with 9000; for example, a bad signature is reported as 9000
			// "系统内部错误". A PayServerException keeps the server's code and message.
			case 8:
				String servResult = (String) msg.obj;
				try {
					handleAskResponse(servResult);
				} catch (PayVerifyException e) {
					Log.e("BasePayConfirmThread", e.getLocalizedMessage(), e);
					PayStateHolder.code = "9000";
					PayStateHolder.message = "系统内部错误";
					notifyFailure();
				} catch (PayServerException e) {
					notifyFailure();
					Log.e("BasePayConfirmThread", e.getLocalizedMessage(), e);
				}
				break;

			// Message 10 reports whatever code and message PayStateHolder already holds.
			case 10:
				notifyFailure();
				break;
			
			// 请求支付方式网络连接出错
			case 9999:
				PayStateHolder.code = "7002";
				PayStateHolder.message = "网络连接出错";
				notifyFailure();
				break;
			// 系统内部错误
			case 9998:
				PayStateHolder.code = "9000";
				PayStateHolder.message = "系统内部错误";
				notifyFailure();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 查询结果url
	 *
	 */
	private void queryResult() {
		// Unlike confirmOrder, this always refreshes baseUrl before building the URL.
		PayStateHolder.baseUrl = UrlUtil.getBaseUrl(context);
		// A fresh 20-character nonce for each query; handleQueryResult requires the response to
		// echo it back.
		nonce = RandomUtil.randomString(20);
		// For nonce "abc" and order "42", the sign is md5Hex("nonce=abc&orderid=42" + key), where
		// the key is appended without a separator.
		String url = PayStateHolder.baseUrl + "/pay/wxsafe/query_result.xml?orderid="
				+ askResponseParams.getOrderId() + "&nonce=" + nonce
				+ "&digestAlg=MD5" + "&sign="
				+ SignUtils.md5Hex("nonce=" + nonce + "&orderid="
						+ askResponseParams.getOrderId() + KeyProvider.getKey());
		try {
			HttpUtil.sendWithProgress(context, 0, null, url, 4, handler);
		} catch (RequestException e) {
			Log.e("BasePayConfirmThread", e.getLocalizedMessage(), e);
			// Request errors become message 9998, which reports code 9000.
			handler.sendEmptyMessage(9998);
		}
	}

	/**
	 * Reports orderResult "0" with the code and message from PayStateHolder; the other fields are
	 * blank except bizEXT.
	 */
	private void notifyFailure() {
		resultBean.setOrderId("");
		resultBean.setTransactionID("");
		resultBean.setOrderResult("0");// 成功=1 失败=0 取消支付=2
		resultBean.setCode(PayStateHolder.code);
		resultBean.setBizEXT(payRequestParams.getBizEXT());
		resultBean.setMessage(PayStateHolder.message);
		resultBean.setOtherType("");
		resultBean.setTotalPrice("");
		resultBean.setOtherPrice("");
		SdkPayManager.getInstance();
		SdkPayManager.sendResult(context, resultBean);
	}

	/**
	 * 完成确认订单，启动支付
	 * 
	 * @Description: 构造函数
	 * 
	 * @param context
	 *            应用上下文
	 * @param payType
	 *            支付方式
	 * @param aPayRequestParams
	 * @param aAskResponseParams
	 */
	public BasePayConfirm(Context context, String payType, PayRequestParams aPayRequestParams, PayAskResponseParams aAskResponseParams) {
		// Only stores state; nothing is sent until confirmOrder.
		this.context = context;
		this.payType = payType;
		payRequestParams = aPayRequestParams;
		askResponseParams = aAskResponseParams;
	}

	/**
	 * 处理查询交易结果
	 * 
	 * @param queryResult
	 *            返回的xml字符串
	 */
	protected final void handleQueryResult(String queryResult) {
		try {
			HashMap<String, String> params = (HashMap) SignUtils.parseXmlResponse(queryResult);
			code = params.get("code");
			PayStateHolder.message = params.get("message");
			// A nonce mismatch, a failed signature or an unknown code all give result "0" and code
			// 9104. The first two show "验签失败"; an unknown code shows the server's message instead.
			if (nonce.equals(params.get("nonce"))) {
				if (SignUtils.verifySign(params, KeyProvider.getKey())) {
					if ("200".equals(code)) {
						resultBean.setOrderResult("1");
						PayStateHolder.code = "200";
						PayStateHolder.message = "支付成功";
					} else if ("500".equals(code)) {
						// Code 500 with message "未支付" is a user cancel ("2", 6001); any other 500
						// is "0", 4000.
						if ("未支付".equals(PayStateHolder.message)) {
							resultBean.setOrderResult("2");
							PayStateHolder.code = "6001";
							PayStateHolder.message = "用户中途取消";
						} else {
							resultBean.setOrderResult("0");
							PayStateHolder.code = "4000";
							PayStateHolder.message = "订单处理失败";
						}
					} else {
						resultBean.setOrderResult("0");
						Toast.makeText(context, params.get("message"), Toast.LENGTH_SHORT).show();
						PayStateHolder.code = "9104";
						PayStateHolder.message = "验证支付信息失败";
					}
				} else {
					resultBean.setOrderResult("0");
					Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
					PayStateHolder.code = "9104";
					PayStateHolder.message = "验证支付信息失败";
				}

			} else {
				resultBean.setOrderResult("0");
				Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
				PayStateHolder.code = "9104";
				PayStateHolder.message = "验证支付信息失败";
			}
			// These fields are set for every outcome above, with otherType "4", and sent directly
			// without notifyFailure.
			resultBean.setOrderId(askResponseParams.getOrderId());
			resultBean.setTransactionID(payRequestParams.getTransactionId());
			resultBean.setCode(PayStateHolder.code);
			resultBean.setMessage(PayStateHolder.message);
			resultBean.setBizEXT(payRequestParams.getBizEXT());
			resultBean.setOtherType("4");
			resultBean.setTotalPrice(payRequestParams.getTotalPrice());
			resultBean.setOtherPrice(payRequestParams.getTotalPrice());
			SdkPayManager.sendResult(context, resultBean);
		} catch (XmlPullParserException e) {
			Log.e("BasePayConfirmThread", e.getLocalizedMessage(), e);
			handler.sendEmptyMessage(9998);
		} catch (IOException e) {
			Log.e("BasePayConfirmThread", e.getLocalizedMessage(), e);
			handler.sendEmptyMessage(9998);
		}
	}

	/**
	 * 处理SDK服务器返回结果
	 * 
	 * @param mSignResponse
	 * @throws PayServerException
	 * @throws PayVerifyException
	 */
	protected final void handleAskResponse(String mSignResponse) throws PayServerException, PayVerifyException {
		try {
			HashMap<String, String> params = (HashMap) SignUtils.parseXmlResponse(mSignResponse);
			// validate the response code
			if (!TextUtils.equals(params.get("code"), "200")) {
				PayStateHolder.code = params.get("code");
				PayStateHolder.message = params.get("message");
				throw new PayServerException(mSignResponse);
			}

			// The signature is checked only after the code is 200.
			if (!SignUtils.verifySign(params, KeyProvider.getKey())) {
				PayStateHolder.code = "9104";
				PayStateHolder.message = "验证支付信息失败";
				throw new PayVerifyException("9104");
			}

			sdkAddr = params.get("sdkAddr");
			// 微信支付需要传入handler以查询支付结果
			if ("wechatpay".equals(payType)) {
				startPay(sdkAddr, handler);
			} else {
				startPay(sdkAddr, null);
			}

		} catch (XmlPullParserException e) {
			Log.e("BasePayConfirmThread", e.getLocalizedMessage(), e);
			throw new PayVerifyException("9104");
		} catch (IOException e) {
			Log.e("BasePayConfirmThread", e.getLocalizedMessage(), e);
			throw new PayVerifyException("9104");
		}
	}

	/**
	 * Called from handleAskResponse, so it runs on the handler's thread with the server's sdkAddr.
	 */
	public abstract void startPay(String payString, Handler aHandler);
	

	/**
	 * 直接支付接口
	 * 
	 */
	public final void confirmOrder() {
		PayConfirmRequest confirmRequest = new PayConfirmRequest();
		confirmRequest.setAction(payType);// 选择的支付方式
		confirmRequest.setDigestAlg("MD5");
		confirmRequest.setNav("sdk");// 标注是sdk还是sdkh5
		confirmRequest.setOrderId(askResponseParams.getOrderId());// 交易订单号
		// The sign is computed over the mapped fields before setSign; the query string is built
		// after, so it includes the sign.
		confirmRequest.setSign(SignUtils.signParams(BeanMapper.toMap(confirmRequest), KeyProvider.getKey()));

		String postData = SignUtils.buildQuery(BeanMapper.toMap(confirmRequest));
		// Only an unset baseUrl is filled, so a URL already set by ConfirmPay.goToPay is reused.
		if (PayStateHolder.baseUrl == null) {
			PayStateHolder.baseUrl = UrlUtil.getBaseUrl(context);
		}
		String url = PayStateHolder.baseUrl + "/pay/confirm/other.html";

		try {
			// The reply comes back to the handler as message 8.
			HttpUtil.sendWithProgress(context, 1, postData, url, 8, handler);
		} catch (RequestException e) {
			Log.e("BasePayConfirmThread", e.getLocalizedMessage(), e);
			handler.sendEmptyMessage(9998);
		}
	}

}
