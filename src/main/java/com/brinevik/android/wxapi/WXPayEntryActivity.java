/*
 * Runs a WeChat payment behind a loading screen. A static starter checks that WeChat can pay,
 * stores the caller's callback in a static field and launches this activity with order arguments
 * tagged by purchaseType. On a fresh create, PayOrderTask asks PayOrderService for an order and
 * decrypts its payInfo with the current user id, then PayInfoTask parses that XML into a PayReq
 * sent to WeChat. WeChat's answer reaches onResp: errCode 0 starts PayStatusPoller, which queries
 * the server until status 3 or a 50-second limit, while errCodes -1 to -5 report at once. Each
 * reporting path ends in finishPay.
 */
package com.brinevik.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;

import com.melvenia.android.model.bean.purchase.PayOrderInfo;
import com.melvenia.android.model.bean.purchase.PayStatusInfo;
import com.melvenia.android.model.service.PayOrderService;
import com.melvenia.common.user.UserManager;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.encrypt.EncryptHelper;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as the IWXAPIEventHandler, so handleIntent on any intent delivered here dispatches WeChat
 * requests to onReq and responses to onResp.
 */
public class WXPayEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

	// 微信支付
	private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
	/**
	 * Empty until an order arrives; it is kept across recreation through onSaveInstanceState, so
	 * the poller queries the right order.
	 */
	private String paymentId = "";
	/**
	 * Holds the launch arguments; onCreate uses it only on a fresh create.
	 */
	private Bundle payArgs;
	/**
	 * Static so the static starters can hand the callback to the instance they launch. Each start
	 * overwrites it, and finishPay and onDestroy set it to null, so every report is guarded by a
	 * null check.
	 */
	private static PayCallback payCallback;

	/**
	 * Becomes true on the first payment response and stays true, which makes the back key show a
	 * toast instead of closing the screen.
	 */
	private boolean paying;

	public interface PayCallback {
		/**
		 * 支付回调函数
		 * 
		 * @param code
		 *            结果返回码 ；1: 成功 0: 失败 ；2: 认证被否决； 3: 用户取消 ；5：支付超时
		 * @param msg
		 *            具体描述信息
		 */
		void onResult(int code, String msg);
	}

	/**
	 * 启动充值
	 * 
	 * @param context
	 *            上下文
	 * @param mbNum
	 *            充值咪币数
	 * @param totalFee
	 *            交易总金额
	 * @param account
	 *            充值帐户
	 * @param rechargeObj
	 *            充值对象
	 * @param payType
	 *            支付类型
	 * @param callback
	 *            支付结果回调函数
	 */
	public static void startRecharge(Context context, String mbNum, String totalFee, String account, int rechargeObj, int payType, PayCallback callback) {
		// When WeChat is missing or too old, the user only sees a toast; no callback is stored, so
		// the caller never receives onResult.
		if (!checkWeixinInstalled(context)) {
			return;
		}
		payCallback = callback;

		Intent intent = new Intent(context, WXPayEntryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mbNum", mbNum);
		bundle.putString("totalFee", totalFee);
		bundle.putString("account", account);
		bundle.putInt("rechargeObj", rechargeObj);
		bundle.putInt("payType", payType);
		// Value 1 selects the recharge branch of buildOrderRequest.
		bundle.putInt("purchaseType", 1);
		// Nested under the key "bundle", which onCreate reads back with getBundleExtra.
		intent.putExtra("bundle", bundle);

		Logger.info("resultValue", "mbNum: " + mbNum + " ; totalFee: " + totalFee + " ; account: " + account + " ; rechargeObj: " + rechargeObj + " ; payType: " + payType + " ; purchaseType: " + 1);

		context.startActivity(intent);
	}

	/**
	 * 启动购买
	 * 
	 * @param context
	 *            上下文
	 * @param productId
	 *            商品编码
	 * @param opertionType
	 *            商品操作类型
	 * @param productType
	 *            商品类型
	 * @param contentId
	 *            内容ID
	 * @param opusId
	 *            作品ID
	 * @param channelId
	 *            频道ID
	 * @param payType
	 *            支付类型
	 * @param ordeDesc
	 *            订单描述
	 * @param price
	 *            价格
	 * @param callback
	 *            支付结果回调函数
	 */
	public static void startProductPurchase(Context context, String productId, String opertionType, String productType, String contentId, String opusId, String channelId, int payType, String ordeDesc, String price, PayCallback callback) {
		if (!checkWeixinInstalled(context)) {
			return;
		}
		payCallback = callback;

		Intent intent = new Intent(context, WXPayEntryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		bundle.putString("opertionType", opertionType);
		bundle.putString("productType", productType);
		bundle.putString("contentId", contentId);
		bundle.putString("opusId", opusId);
		bundle.putString("channelId", channelId);
		bundle.putInt("payType", payType);
		// Value 2 selects the product branch, and the same value is also passed to
		// createPurchaseOrder.
		bundle.putInt("purchaseType", 2);
		bundle.putString("ordeDesc", ordeDesc);
		bundle.putString("price", price);
		intent.putExtra("bundle", bundle);

		Logger.info("resultValue", "productId: " + productId + " ; opertionType: " + opertionType + " ; productType: " + productType + " ; contentId: " + contentId + " ; opusId: " + opusId + " ; channelId: " + channelId + " ; payType: " + payType + " ; purchaseType: " + 2 + " ; orderDesc: " + ordeDesc + " ; price: " + price);

		context.startActivity(intent);
	}

	/**
	 * 启动内容购买
	 * 
	 * @param context
	 *            上下文
	 * @param productId
	 *            商品编码
	 * @param opusId
	 *            作品ID
	 * @param channelId
	 *            频道ID
	 * @param payType
	 *            支付类型
	 * @param ordeDesc
	 *            订单描述
	 * @param price
	 *            价格
	 * @param callback
	 *            支付结果回调函数
	 */
	public static void startOpusPurchase(Context context, String productId, String opusId, String channelId, int payType, String ordeDesc, String price, PayCallback callback) {
		if (!checkWeixinInstalled(context)) {
			return;
		}
		payCallback = callback;

		Intent intent = new Intent(context, WXPayEntryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		bundle.putString("opusId", opusId);
		bundle.putString("channelId", channelId);
		bundle.putInt("payType", payType);
		// Value 3 selects the content branch, where operation type, product type and content id
		// are fixed in buildOrderRequest rather than taken from the bundle.
		bundle.putInt("purchaseType", 3);
		bundle.putString("ordeDesc", ordeDesc);
		bundle.putString("price", price);
		intent.putExtra("bundle", bundle);

		Logger.info("resultValue", "productId: " + productId + " ; opusId: " + opusId + " ; channelId: " + channelId + " ; payType: " + payType + " ; purchaseType: " + 3 + " ; orderDesc: " + ordeDesc + " ; price: " + price);

		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading layout stays up for the whole order, payment and polling sequence.
		setContentView(R.layout.dialog_loading);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		// 将该app注册到微信
		wxApi.registerApp("YOUR_WX_APP_ID");

		// Handles the launch intent's extras before the order is requested. Only a fresh launch
		// starts a new order; a recreated screen keeps the stored paymentId.
		wxApi.handleIntent(getIntent(), this);

		// Read on every create, including recreation, though only a fresh create passes it on to
		// requestPayOrder.
		payArgs = getIntent().getBundleExtra("bundle");
		if (savedInstanceState == null) {
			requestPayOrder(payArgs);
		} else {
			paymentId = savedInstanceState.getString("paymentId", "");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the order id so that onCreate can restore it if the activity is rebuilt while
		// WeChat is in front.
		outState.putString("paymentId", paymentId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one, not the launch
		// intent.
		setIntent(intent);
		Logger.debug("resultValue", "intent" + intent.toString());
		// A later intent that reaches this existing instance carries WeChat's result, and
		// handleIntent forwards it to onResp.
		wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests that WeChat sends to this handler are ignored.
	 */
	@Override
	public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
	}

	@Override
	public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// Set for every payment response, including errCodes the switch below does not handle.
			paying = true;
			Logger.info("resultValue", "WeChatrespCode: " + resp.errCode);
			// Maps errCodes to callback codes: -1, -3 and -5 report 0, -2 reports 3 and -4 reports
			// 2, each with its own string resource. Any other errCode reports nothing and leaves
			// the screen open.
			switch (resp.errCode) {
			case 0:
				// Success from WeChat is not passed straight on; the server is polled with the
				// stored paymentId and only its status decides the final result.
				new PayStatusPoller(paymentId).execute();
				break;

			case -1:
				if (payCallback != null) {
					// A non-empty errStr from WeChat takes precedence over the local fallback
					// message.
					payCallback.onResult(0, TextUtils.isEmpty(resp.errStr) ? getString(R.string.pay_network_connect_fail) : resp.errStr);
				}

				this.finishPay();
				break;

			case -2:
				// 用户取消
				if (payCallback != null) {
					payCallback.onResult(3, TextUtils.isEmpty(resp.errStr) ? getString(R.string.pay_user_cancel) : resp.errStr);
				}

				this.finishPay();
				break;

			case -3:
				if (payCallback != null) {
					payCallback.onResult(0, TextUtils.isEmpty(resp.errStr) ? getString(R.string.pay_connect_server_fail) : resp.errStr);
				}

				this.finishPay();
				break;

			case -4:
				if (payCallback != null) {
					payCallback.onResult(2, TextUtils.isEmpty(resp.errStr) ? getString(R.string.pay_sign_fail) : resp.errStr);
				}

				this.finishPay();
				break;

			case -5:
				if (payCallback != null) {
					payCallback.onResult(0, TextUtils.isEmpty(resp.errStr) ? getString(R.string.pay_sign_fail) : resp.errStr);
				}

				this.finishPay();
				break;
			}
		}
	}

	public void requestPayOrder(Bundle args) {
		// Starts the first of the chained tasks; its result arrives in onOrderReceived.
		new PayOrderTask(args).execute();
	}

	/**
	 * 检测当前系统支持微信的情况
	 * 
	 * @param context
	 *            上下文
	 * @return boolean 是否支持微信
	 */
	private static boolean checkWeixinInstalled(Context context) {
		// A separate instance, built from the caller's context and never registered, used only for
		// this check.
		com.tencent.mm.opensdk.openapi.IWXAPI wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

		// Both checks must pass: WeChat must be installed, and its supported API level must be at
		// least PAY_SUPPORTED_SDK_INT.
		boolean result = wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
		if (result == false) {
			Logger.debug("resultValue", ResourceUtil.getString(R.string.weixin_no_install));
			ToastUtil.show(ResourceUtil.getString(R.string.weixin_no_install));
		}

		return result;
	}

	/**
	 * 向微信发送支付请求
	 */
	private void sendPayRequest(Map<String, String> result) {

		// Each PayReq field is taken from the lower-case tag of the same meaning in the parsed
		// XML; a missing tag leaves that field null.
		com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
		req.appId = result.get("appid");
		req.partnerId = result.get("partnerid");
		req.prepayId = result.get("prepayid");
		req.packageValue = result.get("package");
		req.nonceStr = result.get("noncestr");
		req.timeStamp = result.get("timestamp");
		req.sign = result.get("sign");

		Logger.debug("resultValue", "result=" + result.toString());
		sendWeixinRequest(req);

	}

	private void sendWeixinRequest(com.tencent.mm.opensdk.modelpay.PayReq req) {
		// Registers the app again just before sending, then hands the request to WeChat.
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.sendReq(req);
		// The result of checkArgs is only logged; the request has already been sent either way.
		Logger.debug("resultValue", "req=" + req.checkArgs());
	}

	/**
	 * 解析xml
	 * 
	 * @param strXml
	 *            xml形式的String类型
	 * @return 返回解析后的Map列表，解析出错时返回null
	 */
	@SuppressWarnings("finally")
	public Map<String, String> parseXml(String strXml) {
		// Any exception while parsing sets the result back to null; the return inside finally is
		// why the finally warning is suppressed.
		Map<String, String> result = null;
		try {
			result = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(strXml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				// getName gives null for non-tag events, but the name is used only for START_TAG.
				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					// Skips the root element and stores each child's text under its tag name, so
					// <xml><appid>a</appid></xml> yields {appid=a}. A repeated tag keeps the last
					// value, and a child holding nested elements makes nextText throw, so the
					// whole result becomes null.
					if (!"xml".equals(nodeName)) {
						result.put(nodeName, parser.nextText());
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			Logger.error("weixinPay", e.toString());
			result = null;
		} finally {
			return result;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (paying) {
				// 支付中
				ToastUtil.show(R.string.pay_loading);
			}

			// Returning true consumes the back key, so the screen cannot be left once a payment
			// response has arrived.
			return paying ? true : super.onKeyDown(keyCode, event);
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void finishPay() {
		// The callback is cleared before finish, so nothing can report a second time through it.
		payCallback = null;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		payCallback = null;
	}

	/**
	 * Creates the server order from the launch arguments and passes the decrypted pay info to
	 * PayInfoTask.
	 */
	private class PayOrderTask extends AsyncTaskBase<Void, Void, ActionResult<PayOrderInfo>> {
		private Bundle args;

		public PayOrderTask(Bundle args) {
			this.args = args;
		}

		@Override
		protected ActionResult<PayOrderInfo> doInBackground(Void... params) {
			ActionResult<PayOrderInfo> result = buildOrderRequest(params);
			return result;
		}

		@Override
		protected void onPostExecute(ActionResult<PayOrderInfo> result) {
			onOrderReceived(result);
		}

		protected ActionResult<PayOrderInfo> buildOrderRequest(Void... params) {
			ActionResult<PayOrderInfo> result = null;
			// A purchaseType outside 1 to 3 leaves the result null, and onOrderReceived then
			// reports it as a pay-info error.
			switch (args.getInt("purchaseType")) {
			case 1:
				// 充值
				PayOrderService payOrderService = new PayOrderService();
				result = payOrderService.createRechargeOrder(
						args.getString("mbNum"),
						args.getString("totalFee"),
						args.getString("account"),
						args.getInt("rechargeObj"),
						args.getInt("payType"));
				break;
			case 2:
				// 产品购买
				payOrderService = new PayOrderService();
				result = payOrderService.createPurchaseOrder(
						args.getString("productId"),
						args.getString("opertionType"),
						args.getString("productType"),
						args.getString("contentId"),
						args.getString("opusId"),
						args.getString("channelId"),
						args.getInt("payType"),
						args.getInt("purchaseType"),
						args.getString("ordeDesc"),
						args.getString("price"));
				break;
			case 3:
				// 内容购买
				payOrderService = new PayOrderService();
				result = payOrderService.createPurchaseOrder(
						args.getString("productId"),
						"507",// 操作类型固定为507
						"1",// product type设置为1
						"-1",// 内容ID设置为 -1
						args.getString("opusId"),
						args.getString("channelId"),
						args.getInt("payType"),
						args.getInt("purchaseType"),
						args.getString("ordeDesc"),
						args.getString("price"));
				break;
			}

			return result;
		}

		protected void onOrderReceived(ActionResult<PayOrderInfo> result) {
			// Calls the base onPostExecute here because the override above only forwards to this
			// method.
			super.onPostExecute(result);

			if (result != null) {
				if (result.isSuccess()) {
					PayOrderInfo orderInfo = result.data;
					// Stored before parsing so the later onResp and poller can use it.
					paymentId = orderInfo.paymentId;
					// The encrypted payInfo is decrypted with the current user's id as the key.
					String dec_payInfo = EncryptHelper.decrypt(UserManager.getUserInfo().userId, orderInfo.payInfo);
					
					// Parsing runs in a second task, whose result leads to sendPayRequest or to a
					// failure report.
					new PayInfoTask(dec_payInfo).execute();
					
					Logger.debug("resultValue", "paymentId: " + orderInfo.paymentId);
					Logger.debug("resultValue", "payInfo: " + orderInfo.payInfo);
					Logger.debug("resultValue", "dec_payInfo: " + dec_payInfo);
				} else {
					// The server refused the order, so code 0 is reported with the server's
					// message.
					if (payCallback != null) {
						payCallback.onResult(0, result.message);
					}

					finishPay();
				}
			} else {
				// 获取支付信息失败
				if (payCallback != null) {
					// No result came back at all, so code 0 is reported with a generic pay-info
					// error.
					payCallback.onResult(0, ResourceUtil.getString(R.string.alipay_get_payinfo_error));
				}

				finishPay();
			}
		}
	}

	/**
	 * 解析支付信息任务类
	 */
	private class PayInfoTask extends AsyncTaskBase<Void, Void, Map<String, String>> {
		private String payInfo = "";

		public PayInfoTask(String payInfo) {
			this.payInfo = payInfo;
		}
		
		@Override
		protected Map<String, String> doInBackground(Void... arg0) {

			return parsePayInfo(arg0);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			onInfoParsed(result);
		}

		protected Map<String, String> parsePayInfo(Void... arg0) {
			// Copies the decrypted text before logging and parsing it.
			String dec_payInfo = new String(payInfo);
			Logger.debug("resultValue", "payInfo: " + dec_payInfo);

			Map<String, String> payInfoMap = parseXml(dec_payInfo);

			return payInfoMap;
		}

		protected void onInfoParsed(Map<String, String> result) {
			super.onPostExecute(result);
			
			// Unparseable pay info ends the flow with code 0 and never contacts WeChat.
			if (result == null) {
				if (payCallback != null) {
					payCallback.onResult(0, ResourceUtil.getString(R.string.alipay_get_payinfo_error));
				}

				finishPay();
				return;
			}
			sendPayRequest(result);
		}
	}

	/**
	 * 获取支付状态任务类
	 */
	private class PayStatusPoller extends
			AsyncTaskBase<Void, Void, Void> {

		/**
		 * Shadows the activity field and captures the id at construction.
		 */
		private String paymentId = "";
		private boolean polling = true;
		/**
		 * Starts at 5 so the result is reported as a timeout unless status 3 is seen.
		 */
		private int resultCode = 5;
		private String resultMessage = "";

		public PayStatusPoller(String paymentId) {
			this.paymentId = paymentId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			return pollPayStatus(arg0);
		}

		@Override
		protected void onPostExecute(Void result) {

			notifyResult(result);
		}

		protected Void pollPayStatus(Void... arg0) {
			PayOrderService payService = new PayOrderService();

			long start = System.currentTimeMillis();
			while (polling) {

				ActionResult<PayStatusInfo> result = payService.getPayStatus(paymentId);
                PayStatusInfo payStatus;
                // A failed or null query does not end the loop; polling goes on until the limit.
                // With instant queries, the checks at 0, 5 and so on up to 45 seconds continue,
                // and the check at about 50 seconds ends the loop, so about eleven queries are
                // made.
                if (result == null || !result.isSuccess()) {
                	if(isTimeout(start)){
                		polling = false;
                		
                		resultCode = 5;
                		resultMessage = ResourceUtil.getString(R.string.alipay_time_out);
                		
                		Logger.info("resultValue", "weixinpay recharge mb time out");
                		
                		break;
                	}
                } else {
                	payStatus = result.data;
                	// Status 3 counts as success; with no break here, the loop still sleeps one
                	// interval before it sees polling is false and exits.
                	if (payStatus.status == 3) {
                		polling = false;
                		
                		resultCode = 1;
                		
                		resultMessage = payStatus.statusDesc;
                		Logger.info("resultValue", "weixinpay recharge mb success");
                	} else if (isTimeout(start)){
                		polling = false;
                		
                		resultCode = 5;
                		resultMessage = ResourceUtil.getString(R.string.alipay_time_out);
                		
                		Logger.info("resultValue", "weixinpay recharge mb time out");
                		
                		break;
                	}
                }
                
                try {
					// An interrupt is only printed, and the loop goes on polling.
					Thread.sleep(POLL_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void notifyResult(Void status) {
			super.onPostExecute(status);

			// pollPayStatus leaves only 1 or 5 here, so one of these two branches always reports
			// and closes the screen.
			switch (this.resultCode) {
			case 1:
				// 成功
				if (payCallback != null) {
					payCallback.onResult(1, resultMessage);
				}

				finishPay();
				break;

			case 5:
				if (payCallback != null) {
					payCallback.onResult(5, resultMessage);
				}

				finishPay();
				break;
			}
		}
	}

	/**
	 * Wait of 5 seconds between status queries.
	 */
	private static final long POLL_INTERVAL = 5 * 1000;
	/**
	 * Polling stops once 50 seconds have passed since it started.
	 */
	private static final long TIME_OUT = 50 * 1000;

	private boolean isTimeout(long start) {
		// Measured from the start of polling by wall-clock time, not from when the user paid.
		long interval = System.currentTimeMillis() - start;

		return interval >= TIME_OUT;
	}
}
