/*
 * Sends a payment result back to the screen that started the payment by relaunching that screen
 * with the result XML in an extra. setPayCaller records that screen's class in static state shared
 * by every call, skipping screens whose class is in the SDK package. If nothing was recorded,
 * sendResult falls back to the given context's own class when that qualifies, and otherwise
 * returns without sending.
 */
package com.cmcc.migupaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcc.migupaysdk.bean.PayResult;

/**
 * 支付结果回传：把结果 XML 放在 extra "payresult" 中重新启动发起支付的界面，
 * 该界面在 onNewIntent 中读取结果。
 */
public final class SdkPayManager {

	public static final String EXTRA_PAY_RESULT = "payresult";

	/**
	 * The instance has no fields of its own; payCallerClass is static, so getInstance is needed
	 * only to reach setPayCaller.
	 */
	private static SdkPayManager instance;

	/** 发起支付的界面（ConfirmPay 的 context），SDK 自己的界面不算 */
	private static Class<?> payCallerClass;

	private SdkPayManager() {
	}

	public static synchronized SdkPayManager getInstance() {
		if (instance == null) {
			instance = new SdkPayManager();
		}
		return instance;
	}

	/**
	 * 记录发起支付的界面，结果回传给它
	 */
	public void setPayCaller(Context context) {
		// Contexts that are not activities and SDK screens are ignored, so a call made from inside
		// the SDK cannot replace the recorded caller.
		if (context instanceof Activity && !isSdkActivity(context)) {
			payCallerClass = context.getClass();
		}
	}

	/**
	 * 回传支付结果
	 */
	public static void sendResult(Context context, PayResult result) {
		Class<?> target = payCallerClass;
		// An SDK screen never becomes the target, so a result sent from WebActivity with no
		// recorded caller is dropped.
		if (target == null && context instanceof Activity && !isSdkActivity(context)) {
			target = context.getClass();
		}
		if (target == null) {
			return;
		}
		Intent intent = new Intent(context, target);
		intent.putExtra(EXTRA_PAY_RESULT, result.toXml());
		// The SDK screens above the caller are closed, and the caller gets the result in onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// An SDK screen that sent the result closes itself after starting the caller.
		if (context instanceof Activity && isSdkActivity(context)) {
			((Activity) context).finish();
		}
	}

	private static boolean isSdkActivity(Context context) {
		// Prefix match on the class name, so classes in subpackages such as
		// com.cmcc.migupaysdk.activity.WebActivity count as SDK screens.
		return context.getClass().getName().startsWith("com.cmcc.migupaysdk.");
	}
}
