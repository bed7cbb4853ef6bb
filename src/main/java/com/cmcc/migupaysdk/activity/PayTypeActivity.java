/*
 * Payment method screen for an order. It reads the request params and order reply params from
 * serializable extras, using empty objects when they are absent. Each of the three buttons
 * disables all buttons and passes the order to its confirm class. The result goes back through
 * SdkPayManager at most once, guarded by resultSent: back sends a cancel, finishPay sends a
 * failure, and onWechatNotInstalled re-enables the other choices. PayStateHolder's code and
 * message carry the status into the result.
 */
package com.cmcc.migupaysdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cmcc.migupaysdk.PayStateHolder;
import com.cmcc.migupaysdk.SdkPayManager;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResult;
import com.cmcc.migupaysdk.pay.AliPayConfirm;
import com.cmcc.migupaysdk.pay.BasePayConfirm;
import com.cmcc.migupaysdk.pay.CmPayConfirm;
import com.cmcc.migupaysdk.pay.OtherPayConfirm;

/**
 * 选择支付方式：和包、支付宝、微信。选定后按所选方式确认订单并支付；
 * 返回键表示用户取消支付。
 */
public class PayTypeActivity extends BaseActivity {

	private PayRequestParams payRequestParams;
	private PayAskResponseParams payAskResponseParams;
	private Button cmPayButton;
	private Button aliPayButton;
	private Button wechatPayButton;
	private boolean resultSent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payRequestParams = (PayRequestParams) getIntent().getSerializableExtra("payRequestParams");
		payAskResponseParams = (PayAskResponseParams) getIntent().getSerializableExtra("payAskResponseParams");
		// Empty objects stand in for missing extras so the getters below do not fail; null fields
		// are shown or sent as "".
		if (payRequestParams == null) {
			payRequestParams = new PayRequestParams();
		}
		if (payAskResponseParams == null) {
			payAskResponseParams = new PayAskResponseParams();
		}
		LinearLayout content = setSimpleContentView("选择支付方式");
		addText(content, "订单号：" + nullToEmpty(payAskResponseParams.getOrderId()));
		// The amount line is shown only when a total price is present; its label gives the amount
		// in fen.
		if (payRequestParams.getTotalPrice() != null) {
			addText(content, "金额（分）：" + payRequestParams.getTotalPrice());
		}
		cmPayButton = addButton(content, "和包支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(new CmPayConfirm(PayTypeActivity.this, payRequestParams, payAskResponseParams));
			}
		});
		aliPayButton = addButton(content, "支付宝支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(new AliPayConfirm(PayTypeActivity.this, payRequestParams, payAskResponseParams));
			}
		});
		wechatPayButton = addButton(content, "微信支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(new OtherPayConfirm(PayTypeActivity.this, payRequestParams, payAskResponseParams));
			}
		});
	}

	private void pay(BasePayConfirm payConfirm) {
		// Buttons are disabled before confirming so a second tap cannot start another
		// confirmation. In this file only onWechatNotInstalled turns them back on.
		setButtonsEnabled(false);
		payConfirm.confirmOrder();
	}

	private void setButtonsEnabled(boolean enabled) {
		cmPayButton.setEnabled(enabled);
		aliPayButton.setEnabled(enabled);
		wechatPayButton.setEnabled(enabled);
	}

	/**
	 * 订单支付中微信无法打开：结束支付，向调用方回传失败
	 */
	public void finishPay() {
		// Failure result: code 4000, the not-installed message, and orderResult "0".
		PayStateHolder.code = "4000";
		PayStateHolder.message = "未安装微信，订单处理失败";
		sendResult("0");
	}

	/**
	 * 充值中微信无法打开：留在本页，可另选支付方式
	 */
	public void onWechatNotInstalled() {
		setButtonsEnabled(true);
		// All buttons are re-enabled first, then the one that could not open is turned off again.
		wechatPayButton.setEnabled(false);
	}

	@Override
	public void onBackPressed() {
		// Back counts as cancellation: code 6001, the cancel message and orderResult "2". The
		// screen is closed through sendResult instead of the normal back handling.
		PayStateHolder.code = "6001";
		PayStateHolder.message = "用户中途取消";
		sendResult("2");
	}

	private void sendResult(String orderResult) {
		// A second call only closes the screen, so the caller gets a single result.
		if (resultSent) {
			finish();
			return;
		}
		resultSent = true;
		PayResult result = new PayResult();
		result.setOrderId(nullToEmpty(payAskResponseParams.getOrderId()));
		result.setTransactionID(nullToEmpty(payRequestParams.getTransactionId()));
		result.setOrderResult(orderResult);
		result.setCode(PayStateHolder.code);
		result.setMessage(PayStateHolder.message);
		// This screen sends other type, total price and other price as empty strings; WebActivity
		// fills them from the request.
		result.setOtherType("");
		result.setBizEXT(payRequestParams.getBizEXT());
		result.setTotalPrice("");
		result.setOtherPrice("");
		SdkPayManager.getInstance();
		// SdkPayManager relaunches the calling screen with the result XML; this screen then
		// finishes.
		SdkPayManager.sendResult(this, result);
		finish();
	}

	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
}
