/*
 * Failure screen for a charge. It shows the amount and lets the user either return to the charge
 * screen through backToCharge or close all open SDK screens.
 */
package com.cmcc.migupaysdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 充值失败页：可回到充值页重新充值
 */
public class MiGuChargePayFailActivity extends ChargeResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = setSimpleContentView("充值失败");
		addText(content, "充值 " + chargeAmount + " 元未成功，请重新充值");
		addButton(content, "重新充值", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToCharge();
			}
		});
		addButton(content, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes every listed SDK screen, not only this one, which ends the whole charge
				// flow.
				finishAllSdkActivities();
			}
		});
	}
}
