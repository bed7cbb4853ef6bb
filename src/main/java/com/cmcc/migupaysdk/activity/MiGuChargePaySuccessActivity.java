package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 充值成功页：完成后关闭充值流程的界面
 */
public class MiGuChargePaySuccessActivity extends BaseActivity {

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

	/**
	 * 回到充值页（其上的充值界面一并关闭），充值页在 onNewIntent 中刷新余额
	 */
	private void backToCharge() {
		Intent intent = new Intent(this, ChargeMiguMoneyActivity.class);
		intent.putExtra("passId", passId);
		intent.putExtra("entrance_type", entranceType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
