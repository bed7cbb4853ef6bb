/*
 * Runs one payment flow as a loading-screen Activity and reports its outcome through one static
 * PayResultCallback. Each static launch method stores the callback, packs its arguments into a
 * bundle tagged with a purchaseType and starts this Activity. onCreate then dispatches to one of
 * four order-creation calls on PayApiService, and a valid order has its payInfo decrypted and
 * handed to the ConfirmPay SDK. The SDK's XML result arrives through onNewIntent and is parsed
 * with an XmlPullParser; a placed order starts QueryPayStatusTask, which polls the payment status
 * every 5 seconds for up to 50 seconds. Each path that reports a result then calls resetAndFinish,
 * which clears the static callback and closes the Activity, and because payCallback is static, a
 * second launch replaces the first caller's callback.
 */
package com.brinevik.cmdm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;

import com.cmcc.migupaysdk.pay.ConfirmPay;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.pay.PayApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.pay.MiguPayResultInfo;
import com.brinevik.cmdm.entity.pay.PayOrderInfo;
import com.brinevik.cmdm.entity.pay.PayStatusInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import rx.functions.Func1;

public class MiguPayUtils extends Activity {
    /**
     * Created in onCreate before dispatchPurchase runs, since every order call and the polling
     * loop in QueryPayStatusTask go through it.
     */
    private PayApiService payApiService;
    /**
     * Payment ID of the most recent order, written by launchPayment and read when the SDK reports
     * orderResult 1 to start polling; cleared after a success is reported in onPostExecute. Being
     * static, it is shared by every instance of this Activity.
     */
    private static String lastPaymentId = "";
    /**
     * Set by each launch method before the Activity starts, because the new instance has no other
     * reference to the caller. resetAndFinish sets it to null, so every use is null-checked.
     */
    private static PayResultCallback payCallback;
    
    // context
    private Context context = MiguPayUtils.this;
    // 记录当前时间用于获取咪咕回调的起始时间
	private long startTime = 0l;
	// 正在查询支付状态, 结果由QueryPayStatusTask回传
	private boolean queryingPayStatus = false;
	
	/**
	 * 咪咕支付的回调
	 * 1为支付成功、3为支付取消、5为支付超时，0为其他支付失败（如查询失败或支付失败）
	 */
    public interface PayResultCallback{
    	/**
    	 * resultDesc is the SDK's message, a status description or a string resource; paymentId is
    	 * non-empty only on the success report from QueryPayStatusTask, and every other call
    	 * passes an empty string.
    	 */
    	void payResult(int resultCode, String resultDesc, String paymentId);
    }
    /**
     * 购买vip
     * @param context
     * @param spendType
     * @param payType
     * @param priceId
     * @param payResultCallback
     */
    public static void launchVipPurchase(Context context,int spendType,int payType,int priceId,PayResultCallback payResultCallback){
    	// Stored before startActivity because the Activity reads it only after onCreate has run on
    	// a new instance.
    	payCallback = payResultCallback;
    	Intent intent = new Intent(context,MiguPayUtils.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("spendType", spendType);
    	bundle.putInt("payType", payType);
    	bundle.putInt("priceId",priceId);
    	// purchaseType 4 makes dispatchPurchase call createVipOrder; the value must match the
    	// switch there.
    	bundle.putInt("purchaseType", 4);
    	// All arguments travel nested under the key "bundle", which onCreate reads back with
    	// getBundleExtra.
    	intent.putExtra("bundle", bundle);
    	PrintLog.i("migupay","spendType : " + spendType);
    	PrintLog.i("migupay","payType : " + payType);
    	PrintLog.i("migupay","priceId : " + priceId);
    	PrintLog.i("migupay","purchaseType : PURCHASE_VIP");
    	context.startActivity(intent);
    	
    }
    
    
    /**
     * 咪豆充值
     * @param context
     * @param payType
     * @param mbNum
     * @param account
     * @param rechargeObj
     * @param payResultCallback
     */
    public static void launchMbPurchase(Context context,int payType,int mbNum,String account,int rechargeObj,PayResultCallback payResultCallback){
    	payCallback = payResultCallback;
    	Intent intent = new Intent(context,MiguPayUtils.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("payType", payType);
    	bundle.putInt("mbNum", mbNum);
    	bundle.putString("account", account);
    	bundle.putInt("rechargeObj", rechargeObj);
    	// purchaseType 1 routes to createMbOrder; account is stored as a String and the rest as
    	// ints, and each is read back with the matching getter.
    	bundle.putInt("purchaseType",1);
    	intent.putExtra("bundle", bundle);
    	PrintLog.i("migupay","payType: " + payType);
    	PrintLog.i("migupay","mbNum: " + mbNum);
    	PrintLog.i("migupay","account: " + account);
    	PrintLog.i("migupay","rechargeObj: " + rechargeObj);
    	PrintLog.i("migupay","purchaseType: PURCHASE_MB");
    	context.startActivity(intent);
    }
    
    
    /**
     * 打赏奖励
     * @param context
     * @param spendType
     * @param payType
     * @param opusType
     * @param opusId
     * @param hwOpusId
     * @param propertyId
     * @param propertyNum
     * @param payResultCallback
     */
    public static void launchAwardPurchase(Context context,int spendType,int payType,int opusType,String opusId,String hwOpusId,String propertyId,int propertyNum,PayResultCallback payResultCallback){
    	payCallback = payResultCallback;
    	Intent intent = new Intent(context,MiguPayUtils.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("spendType", spendType);
    	bundle.putInt("payType", payType);
    	bundle.putInt("opusType", opusType);
    	bundle.putString("opusId", opusId);
    	bundle.putString("hwOpusId", hwOpusId);
    	bundle.putString("propertyId", propertyId);
    	bundle.putInt("propertyNum", propertyNum);
    	// purchaseType 5 routes to createAwardOrder.
    	bundle.putInt("purchaseType", 5);
    	intent.putExtra("bundle", bundle);
    	PrintLog.i("migupay","spendType: " + spendType);
    	PrintLog.i("migupay","payType: " + payType);
    	PrintLog.i("migupay","opusType: " + opusType);
    	PrintLog.i("migupay","opusId: " + opusId);
    	PrintLog.i("migupay","hwOpusId: " + hwOpusId);
    	PrintLog.i("migupay","propertyId: " + propertyId);
    	PrintLog.i("migupay","propertyNum: " + propertyNum);
    	PrintLog.i("migupay","purchaseType: AWARD_OPUS");
    	context.startActivity(intent);
    }
    
    /**
     * 单作品交易
     * @param context
     * @param payType
     * @param opusType
     * @param hwOpusId
     * @param hwItemId
     * @param token
     * @param payResultCallback
     */
    public static void launchSinglePurchase(Context context,int payType,int opusType,String hwOpusId,String hwItemId,String token,PayResultCallback payResultCallback){
    	payCallback = payResultCallback;
    	Intent intent = new Intent(context, MiguPayUtils.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("payType", payType);
    	bundle.putInt("opusType", opusType);
    	bundle.putString("hwOpusId", hwOpusId);
    	bundle.putString("hwItemId", hwItemId);
    	bundle.putString("token", token);
    	// purchaseType 2 routes to createOpusOrder.
    	bundle.putInt("purchaseType", 2);
    	intent.putExtra("bundle", bundle);
    	PrintLog.i("migupay","payType: " + payType);
    	PrintLog.i("migupay","opusType: " + opusType);
    	PrintLog.i("migupay","hwOpusId: " + hwOpusId);
    	PrintLog.i("migupay","hwItemId: " + hwItemId);
    	// Only whether a token is present is logged; its value is replaced by asterisks.
    	PrintLog.i("migupay","token: " + (TextUtils.isEmpty(token) ? "" : "***"));
    	PrintLog.i("migupay","purchaseType: PURCHASE_SINGLE_OPUS");
    	context.startActivity(intent);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_migupay_loading);
    	
    	// Must exist before dispatchPurchase, whose order calls subscribe through it.
    	payApiService = ApiServiceManager.create(PayApiService.class);
    	// Starts the 30-second window that onKeyDown checks before a back press can report a
    	// timeout.
    	startTime = System.currentTimeMillis();
    	Intent intent = getIntent();
    	// Null when the Activity is started without the launch methods' "bundle" extra;
    	// dispatchPurchase treats that as a failure.
    	Bundle b = intent.getBundleExtra("bundle");
    	dispatchPurchase(b);
    }
    
    
    
    
    /**
     * Routes on purchaseType. A missing key reads as 0 through getInt, which falls into default
     * and, like a null bundle, reports code 0 with pay_get_payinfo_error and finishes.
     */
    private void dispatchPurchase (Bundle bundle){
    	if(bundle == null){
    		if(payCallback != null){
    			payCallback.payResult(0, StringHelp.getResourcesString(R.string.pay_get_payinfo_error), "");
    		}
    		resetAndFinish();
    	}else{
    		switch (bundle.getInt("purchaseType")) {
			case 4: // PURCHASE_VIP
				createVipOrder(bundle);
				break;
			case 1: // PURCHASE_MB
				createMbOrder(bundle);
				break;
			case 2: // PURCHASE_SINGLE_OPUS
				createOpusOrder(bundle);
				break;
			case 5: // AWARD_OPUS
				createAwardOrder(bundle);
				break;
			default:
				if(payCallback != null){
					payCallback.payResult(0, StringHelp.getResourcesString(R.string.pay_get_payinfo_error), "");
				}
				resetAndFinish();
				break;
			}
    	}
    }
    
    /**
     * Reads the VIP arguments back from the bundle and creates the order through createVipPay. A
     * request error reports code 0 and finishes. A response goes through checkOrderResponse, which
     * already reports and finishes on bad data, so launchPayment runs only for an order that
     * carries paymentInfo.
     */
    private void createVipOrder(Bundle b){
    	int spendType = b.getInt("spendType");
    	int payType = b.getInt("payType");
    	int priceId = b.getInt("priceId");
    	payApiService.createVipPay(spendType, payType, priceId).subscribe(new ProgressSubscriber<ResponseBean<PayOrderInfo>>(){
			@Override
			protected void onError(AppException e, int errorCode, int maxGetIssueLevel) {
				if(payCallback != null){
					payCallback.payResult(0, StringHelp.getResourcesString(R.string.pay_get_payinfo_error), "");
				}
				resetAndFinish();
			}
			@Override
			protected void onNext(ResponseBean<PayOrderInfo> responseBean, int status) {
				if(checkOrderResponse(responseBean)){
					launchPayment(responseBean.getResult());
				}
			}
    	});
    	
    }
    
    /**
     * Same flow as createVipOrder for a recharge order created through createMbPay, with account
     * read as a String.
     */
    private void createMbOrder(Bundle b){
    	int payType = b.getInt("payType");
    	int mbNum = b.getInt("mbNum");
    	String account = b.getString("account");
    	int rechargeObj = b.getInt("rechargeObj");
    	payApiService.createMbPay(payType, mbNum, account, rechargeObj).subscribe(new ProgressSubscriber<ResponseBean<PayOrderInfo>>(){
			protected void onNext(ResponseBean<PayOrderInfo> responseBean, int status) {
				if(checkOrderResponse(responseBean)){
					launchPayment(responseBean.getResult());
				}
			}
			protected void onError(AppException e, int errorCode, int maxGetIssueLevel) {
				if(payCallback != null){
					payCallback.payResult(0, getString(R.string.pay_get_payinfo_error), "");
				}
				resetAndFinish();
			}
		});
    }
    
    /**
     * Same flow as createVipOrder for an award order created through createOpusAwardPay from the
     * seven award arguments.
     */
    private void createAwardOrder(Bundle b){
    	int spendType = b.getInt("spendType");
    	int payType = b.getInt("payType");
    	int opusType = b.getInt("opusType");
    	String opusId = b.getString("opusId");
    	String hwOpusId = b.getString("hwOpusId");
    	String propertyId = b.getString("propertyId");
    	int propertyNum = b.getInt("propertyNum");
    	payApiService.createOpusAwardPay(spendType, payType, hwOpusId, opusId, opusType, propertyId, propertyNum).subscribe(new ProgressSubscriber<ResponseBean<PayOrderInfo>>(){
			protected void onNext(ResponseBean<PayOrderInfo> responseBean, int status) {
				if(checkOrderResponse(responseBean)){
					launchPayment(responseBean.getResult());
				}
			}
			protected void onError(AppException e, int errorCode, int maxGetIssueLevel) {
				if(payCallback != null){
					payCallback.payResult(0, getString(R.string.pay_get_payinfo_error), "");
				}
				resetAndFinish();
			}
		});
    }
    
    /**
     * Same flow as createVipOrder for a single-item order created through createOpusPay; the token
     * comes from the bundle as passed to launchSinglePurchase.
     */
    private void createOpusOrder(Bundle b){
    	int payType = b.getInt("payType");
    	int opusType = b.getInt("opusType");
    	String hwOpusId = b.getString("hwOpusId");
    	String hwItemId = b.getString("hwItemId");
    	String token = b.getString("token");
    	payApiService.createOpusPay(payType, opusType, hwOpusId, hwItemId, token).subscribe(new ProgressSubscriber<ResponseBean<PayOrderInfo>>(){
			protected void onNext(ResponseBean<PayOrderInfo> responseBean, int status) {
				if(checkOrderResponse(responseBean)){
					launchPayment(responseBean.getResult());
				}
			}
			protected void onError(AppException e, int errorCode, int maxGetIssueLevel) {
				if(payCallback != null){
					payCallback.payResult(0, getString(R.string.pay_get_payinfo_error), "");
				}
				resetAndFinish();
			}
		});
    }
    
    /**
     * Returns true only when the response's result and its paymentInfo are both non-null. On false
     * it has already reported code 0 with pay_get_payinfo_error and finished the Activity, so
     * callers must do nothing more.
     */
    private boolean checkOrderResponse(ResponseBean<PayOrderInfo> responseBean){
    	boolean clean = false;
    	PayOrderInfo info = responseBean.getResult();
    	if(info == null || info.paymentInfo == null){
			if(payCallback != null){
				payCallback.payResult(0, getString(R.string.pay_get_payinfo_error), "");
			}
			resetAndFinish();
		}else{
			clean = true;
		}
    	return clean;
    }
    
    
    private void launchPayment(PayOrderInfo info){
		// Saved before the SDK starts so handlePayResult can poll this payment's status once the
		// SDK reports the order.
		lastPaymentId = info.paymentInfo.getPaymentId();
		// payInfo arrives encrypted; AESUtils.decrypt is given the logged-in user's ID as its key
		// argument, so this chain needs a login with user info present.
		String dec_payInfo = AESUtils.decrypt(UserInfoManager.getUserLoginInfo().getUserInfo().getUserId(), info.paymentInfo.getPayInfo());
		// Hands off to the SDK; the outcome returns later through onNewIntent, not as a return
		// value.
		goToPay2(info.paymentInfo.getMigupayUrl(), dec_payInfo);
		PrintLog.i("migupay","paymentId: " + info.paymentInfo.getPaymentId());
		PrintLog.i("migupay","payInfo: " + (TextUtils.isEmpty(info.paymentInfo.getPayInfo()) ? "" : "***"));
		PrintLog.i("migupay","dec_payInfo: " + (TextUtils.isEmpty(dec_payInfo) ? "" : "***"));
    }
    
    /**
     * Any exception from constructing ConfirmPay or from goToPay is reported as code 0 with
     * pay_xml_parse_fail, and the Activity finishes.
     */
    private void goToPay2(String url, String payInfo) {
		try {
			// ConfirmPay receives this Activity, the order's pay URL and the decrypted payInfo.
			ConfirmPay confirmPay = new ConfirmPay(context, url, payInfo);
			confirmPay.goToPay();
		} catch (Exception e) {
			PrintLog.d("migupay", "xml解析失败");
			if(payCallback != null){
				payCallback.payResult(0, getString(R.string.pay_xml_parse_fail), "");
			}
			resetAndFinish();
		}
	}
    
    /**
     * Callers report first and then call this. Nulling the static callback before finish means any
     * later result, such as a late SDK intent or a back press, reaches no caller.
     */
    private void resetAndFinish(){
    	payCallback = null;
    	finish();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// The SDK result is expected as an XML string in the "payresult" extra; no extras at all,
    	// or no such extra, both report code 0 with pay_fail and finish.
    	if(intent.getExtras() != null){
    		String resultXml = intent.getStringExtra("payresult");
    		if(resultXml != null){
    			PrintLog.i("migupay",resultXml);
    			// Null unless exactly one result element was parsed; when null, nothing is
    			// reported here and the Activity stays open.
    			MiguPayResultInfo resultInfo = parseResultInfo(resultXml);
    			PrintLog.i("migupay",resultInfo!=null?"MiguPayResultInfo: " + resultInfo.toString():"MiguPayResultInfo: null");
    			if(resultInfo != null){
    				handlePayResult(resultInfo);
    			}
    		}else{
    			if(payCallback != null){
					payCallback.payResult(0, getString(R.string.pay_fail), "");
				}
				resetAndFinish();
    		}
    	}else{
    		if(payCallback != null){
				payCallback.payResult(0, getString(R.string.pay_fail), "");
			}
    		resetAndFinish();
    	}
    }
    
    
    private void handlePayResult(MiguPayResultInfo payResultInfo){
    	// With no callback, for example after resetAndFinish, the result is ignored and the
    	// Activity is not finished here.
    	if(payCallback != null){
    		// orderResult：1为下单成功，2为用户取消
    		if(1 == payResultInfo.orderResult){
    			// orderResult 1 only means the order was placed; the outcome comes from polling,
    			// and the Activity stays open until QueryPayStatusTask's onPostExecute reports and
    			// finishes.
    			queryingPayStatus = true;
    			new QueryPayStatusTask(lastPaymentId).execute();
    		}else if(2 == payResultInfo.orderResult){
    			// User cancel is reported as code 3, preferring the SDK's message over
    			// pay_user_cancel.
    			payCallback.payResult(3, !TextUtils.isEmpty(payResultInfo.message)?payResultInfo.message:getString(R.string.pay_user_cancel), "");
    			resetAndFinish();
    		}else{
        		// Any other orderResult is reported as failure code 0. A non-empty SDK message
        		// wins; otherwise the code picks the string resource. For example, the record
        		// parseResultInfo builds after a parse error has orderResult 0, code 9104 and a
        		// non-empty message, so that message is reported with code 0.
        		if(4000 == payResultInfo.code){
        			payCallback.payResult(0, !TextUtils.isEmpty(payResultInfo.message)?payResultInfo.message:getString(R.string.pay_order_fail), "");
        		}else if(7000 == payResultInfo.code){
        			payCallback.payResult(0, !TextUtils.isEmpty(payResultInfo.message)?payResultInfo.message:getString(R.string.pay_connect_server_fail), "");
        		}else if(7002 == payResultInfo.code){
        			payCallback.payResult(0, !TextUtils.isEmpty(payResultInfo.message)?payResultInfo.message:getString(R.string.pay_network_connect_fail), "");
        		}else if(9104 == payResultInfo.code){
        			payCallback.payResult(0, !TextUtils.isEmpty(payResultInfo.message)?payResultInfo.message:getString(R.string.pay_sign_fail), "");
        		}else{
        			payCallback.payResult(0, !TextUtils.isEmpty(payResultInfo.message)?payResultInfo.message:getString(R.string.pay_fail), "");
        		}
    			resetAndFinish();
    		}
    	}
    }
    
    /**
	 * 返回currentTime距离startTime是否大于50s
	 * @param startTime
	 * @return
	 */
	private boolean isTimeout(long startTime){
		// Compares wall-clock milliseconds, so 50*1000 is 50 seconds: a start of 1,000,000 times
		// out once the clock reads 1,050,000 or more.
		long currentTime = System.currentTimeMillis();
		if((currentTime - startTime) >= 50*1000){
			return true;
		}
		return false;
	}
    
    /**
     * Polls the payment status on a background thread and reports once on the main thread.
     * doInBackground only sets polling, resultCode and resultDesc, and onPostExecute reads them
     * after it returns. resultCode starts at 5, the timeout code.
     */
    private class QueryPayStatusTask extends AsyncTask<Void, Void, Void>{
    	private boolean polling = true;
    	private String paymentId = "";
    	private int resultCode = 5;
    	private String resultDesc = "";
    	
    	public QueryPayStatusTask(String paymentId) {
			this.paymentId = paymentId;
		}
    	
    	@Override
    	protected Void doInBackground(Void... params) {
    		// The 50-second limit counts from when polling starts, not from startTime.
    		long requestTime = System.currentTimeMillis();
    		while(polling){
    			// Blocks this background thread for each query. A request error and an empty
    			// result both become a ResponseBean built with 1, the timeout message and no
    			// result, so a failed query does not throw out of the loop.
    			ResponseBean<PayStatusInfo> payStatus = payApiService.queryPaymentStatus(paymentId)
						.onErrorReturn(new Func1<Throwable, ResponseBean<PayStatusInfo>>() {
		    				
							public  ResponseBean<PayStatusInfo> call(Throwable throwable) {
								PrintLog.i("migupay", "migupay purchase fail");
								PrintLog.i("migupay", "throwable : " + throwable.toString());
								return new ResponseBean<>(1, StringHelp.getResourcesString(R.string.alipay_time_out), null);
							}
						})
						.toBlocking()
						.firstOrDefault(new ResponseBean<PayStatusInfo>(1, StringHelp.getResourcesString(R.string.alipay_time_out), null));
    			if(payStatus != null && payStatus.isSuccess()){
    				// Status 3 ends polling with code 1 and the server's statusDesc as the
    				// description.
    				PayStatusInfo anotherNum = payStatus.getResult();
					//交易成功
					if(anotherNum.info.status == 3){
		    			polling = false;
		    			resultCode = 1;
		    			resultDesc = anotherNum.info.statusDesc;
		    			PrintLog.i("migupay", "migupay purchase success");
		    		}else{
		    			// Any other status keeps polling until the 50-second limit, then ends with
		    			// code 5 and the timeout message.
		    			if(isTimeout(requestTime)){
		    				//查询超时
		    				polling = false;
		    				resultCode = 5;
		    				resultDesc = StringHelp.getResourcesString(R.string.alipay_time_out);
		    				PrintLog.i("migupay", "migupay purchase time out");
		    				return null;
		    			}
		    		}
    			}else{
    				// An unsuccessful or failed query is retried the same way, so errors only use
    				// up the 50-second window.
    				if(isTimeout(requestTime)){
	    				//查询超时
	    				polling = false;
	    				resultCode = 5;
	    				resultDesc = StringHelp.getResourcesString(R.string.alipay_time_out);
	    				PrintLog.i("migupay", "migupay purchase time out");
	    				return null;
	    			}
    			}
    			// Waits 5 seconds between queries; an interrupt is only printed and polling
    			// continues. With instant replies, queries run at 0, 5, ..., 50 seconds, and the
    			// eleventh is the first after which isTimeout passes, so up to 11 queries are
    			// made.
    			try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
    		return null;
    	}
    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		switch (resultCode) {
			case 1:
				if(payCallback != null){
					payCallback.payResult(resultCode, resultDesc, paymentId);
					lastPaymentId = "";
				}
				break;
			case 5:
				if(payCallback != null){
					payCallback.payResult(resultCode, resultDesc, "");
				}
				break;
			default:
				break;
			}
    		resetAndFinish();
    	}
    }
    
    /**
	 * 将字符串转成MiguPayResultInfo对象
	 * @param xml
	 * 			请求的响应结果字符串
	 * @return
	 * 		返回MiguPayResultInfo对象
	 */
	public MiguPayResultInfo parseResultInfo(String xml) {
		// Starts empty and is replaced only if parseResultList returns, so after an exception it
		// is still empty and the fallback below fills it.
		List<MiguPayResultInfo> list = new ArrayList<MiguPayResultInfo>();
		try {
			InputStream is = toInputStream(xml);
			list = parseResultList(is);
			PrintLog.i("migupay", "result size : " + list.size());
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.i("migupay", "解析失败");
			// The fallback record has orderResult 0, code 9104 and a fixed message, which
			// handlePayResult reports as failure code 0 with that message.
			if (list.size() == 0) {
				MiguPayResultInfo res = new MiguPayResultInfo();
				res.orderResult = 0;
				res.code = 9104;
				res.message = "验证支付信息失败";
				list.add(res);
			}
		}
		// Exactly one result element is required; zero or several give null, which onNewIntent
		// ignores.
		if(list.size() == 1){
			return list.get(0);
		}else{
			return null;
		}
	}
    
    /**
	 * 将String转成InputStream
	 * @param in
	 * @return
	 * @throws Exception
	 */
	private InputStream toInputStream(String in) throws Exception {
		// Encodes as UTF-8 to match the encoding the parser is given in parseResultList; getBytes
		// with a charset name can throw a checked exception, hence throws Exception.
		ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("UTF-8"));
		return is;
	}

	/**
	 * Walks the pull-parser events once: START_DOCUMENT creates the list, a result start tag
	 * begins a new record, each known child tag advances one event to read its text, and a result
	 * end tag adds the record. For example,
	 * <result><orderResult>1</orderResult><code>0</code></result> yields one record with
	 * orderResult 1 and code 0, which handlePayResult treats as a placed order.
	 */
	private List<MiguPayResultInfo> parseResultList(InputStream inputstream) throws Exception {
		List<MiguPayResultInfo> payResultInfos = null;
		// 由android.util.Xml创建一个XmlPullParser实例 
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(inputstream, "UTF-8");
		int eventType = parser.getEventType();
		MiguPayResultInfo payResultInfo = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				payResultInfos = new ArrayList<MiguPayResultInfo>();
				break;
			case XmlPullParser.START_TAG:
				// Child tags are matched by exact name, including otherTpye; unknown tags are
				// skipped.
				if (parser.getName().equals("result")) {
					payResultInfo = new MiguPayResultInfo();
				} else if (parser.getName().equals("transactionId")) {
					// Moves to the child's text. An empty element such as <code/> yields its end
					// tag instead, whose text is null, so the field keeps its default; the loop's
					// own next() then moves past that tag.
					eventType = parser.next();
					if(!TextUtils.isEmpty(parser.getText())){
						payResultInfo.transactionId = parser.getText();
					}
				} else if (parser.getName().equals("orderId")) {
					eventType = parser.next();
					if(!TextUtils.isEmpty(parser.getText())){
						payResultInfo.orderId = parser.getText();
					}
				} else if (parser.getName().equals("orderResult")) {
					eventType = parser.next();
					if(!TextUtils.isEmpty(parser.getText())){
						// Numeric fields use Integer.parseInt, so non-numeric text throws
						// NumberFormatException out to parseResultInfo, which then substitutes its
						// fallback record.
						payResultInfo.orderResult = Integer.parseInt(parser.getText());
					}
				} else if (parser.getName().equals("code")) {
					eventType = parser.next();
					if(!TextUtils.isEmpty(parser.getText())){
						payResultInfo.code = Integer.parseInt(parser.getText());
					}
				} else if (parser.getName().equals("message")) {
					eventType = parser.next();
					if(!TextUtils.isEmpty(parser.getText())){
						payResultInfo.message = parser.getText();
					}
				} else if (parser.getName().equals("otherTpye")) {
					eventType = parser.next();
					if(!TextUtils.isEmpty(parser.getText())){
						payResultInfo.otherTpye = Integer.parseInt(parser.getText());
					}
				} else if (parser.getName().equals("totalPrice")) {
					eventType = parser.next();
					if(!TextUtils.isEmpty(parser.getText())){
						payResultInfo.totalPrice = Integer.parseInt(parser.getText());
					}
				} else if (parser.getName().equals("otherPrice")) {
					eventType = parser.next();
					if(!TextUtils.isEmpty(parser.getText())){
						payResultInfo.otherPrice = Integer.parseInt(parser.getText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("result")) {
					// A record is added only when its result element closes; the reference is then
					// cleared so the next result starts a fresh record.
					payResultInfos.add(payResultInfo);
					payResultInfo = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return payResultInfos;
	}
	
	/**
	 * Consumes the back key for the first 30 seconds after onCreate, showing the pay_loading
	 * toast. Later, if polling has started, the key goes to default Activity handling; otherwise
	 * it reports code 5 with the timeout message, clears the callback and finishes. Other keys
	 * always get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			long currentTime = System.currentTimeMillis();
			if((currentTime - startTime) > 30*1000){
				//超时了
				PrintLog.d("migupay", "杭研回调超时");
				// While polling, QueryPayStatusTask is left to report the result, so no timeout is
				// reported here.
				if(queryingPayStatus){
					return super.onKeyDown(keyCode, event);
				}
				if(payCallback != null){
					payCallback.payResult(5, getString(R.string.alipay_time_out), "");
				}
				resetAndFinish();
				return true;
			}else{
				//未超时，toast提示正在加载
				ToastUtils.showShort(R.string.pay_loading);
				return true;
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
