package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 充值失败页：可回到充值页重新充值
 */
public class MiGuChargePayFailActivity extends BaseActivity {

	private String passId;
	private String chargeAmount;
	private int entranceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		passId = intent.getStringExtra("passId");
		chargeAmount = intent.getStringExtra("chargeAmount");
		entranceType = intent.getIntExtra("entrance_type", 0);
		LinearLayout content = setSimpleContentView("充值失败");
		addText(content, "充值 " + chargeAmount + " 元未成功，请重新充值");
		addButton(content, "重新充值", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MiGuChargePayFailActivity.this, ChargeMiguMoneyActivity.class);
				intent.putExtra("passId", passId);
				intent.putExtra("entrance_type", entranceType);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		addButton(content, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAllSdkActivities();
			}
		});
	}
}
