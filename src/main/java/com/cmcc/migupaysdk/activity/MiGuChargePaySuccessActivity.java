/*
 * Success screen for a charge. The done button and the back key both call backToCharge, so they
 * return to the charge screen rather than to the previous screen.
 */
package com.cmcc.migupaysdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 充值成功页：完成后关闭充值流程的界面
 */
public class MiGuChargePaySuccessActivity extends ChargeResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = setSimpleContentView("充值成功");
		addText(content, "成功充值 " + chargeAmount + " 元，咪咕币已到账");
		addButton(content, "完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToCharge();
			}
		});
	}

	@Override
	public void onBackPressed() {
		backToCharge();
	}
}
