/*
 * Shows the amount and order number passed in the intent and offers three payment buttons. Each
 * button builds the confirm object for its method with the same passId, order, amount and entrance
 * type plus a method key string, then calls requestConfirm. The values are read once in onCreate
 * and kept in fields.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.migupaysdk.chargemigu.AlipayConfirm;
import com.cmcc.migupaysdk.chargemigu.CmccPayConfirm;
import com.cmcc.migupaysdk.chargemigu.WechatConfirm;

/**
 * 咪咕币充值：选择支付宝、微信或和包支付充值订单
 */
public class MiGuChargePayActivity extends BaseActivity {

	private String orderId;
	private String passId;
	private String chargeAmount;
	private int entranceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		passId = intent.getStringExtra("passId");
		chargeAmount = intent.getStringExtra("chargeAmount");
		// The entrance type is 0 when the extra is missing; it is passed on unchanged to each
		// confirm object.
		entranceType = intent.getIntExtra("entrance_type", 0);
		LinearLayout content = setSimpleContentView("咪咕币充值");
		addText(content, "充值金额：" + chargeAmount + " 元");
		// A missing order number is shown as an empty string.
		addText(content, "订单号：" + (orderId == null ? "" : orderId));
		addButton(content, "支付宝支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new confirm object is built on each tap, with this activity as its context.
				new AlipayConfirm(MiGuChargePayActivity.this, passId, "alipay", orderId, chargeAmount, entranceType)
						.requestConfirm();
			}
		});
		addButton(content, "微信支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WechatConfirm(MiGuChargePayActivity.this, passId, "wechatpay", orderId, chargeAmount, entranceType)
						.requestConfirm();
			}
		});
		addButton(content, "和包支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CmccPayConfirm(MiGuChargePayActivity.this, passId, "cmpay", orderId, chargeAmount, entranceType)
						.requestConfirm();
			}
		});
	}
}
