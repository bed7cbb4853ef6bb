/*
 * Base class for the charge result screens. onCreate reads passId, amount and entrance type from
 * the intent, so subclasses must call super.onCreate before using them. backToCharge returns to
 * the charge screen with passId and entrance type.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 充值结果页（成功、失败）的基类：读取充值页带来的 passId、充值金额与入口类型，并可回到充值页
 */
abstract class ChargeResultActivity extends BaseActivity {

	protected String passId;
	protected String chargeAmount;
	protected int entranceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		passId = intent.getStringExtra("passId");
		chargeAmount = intent.getStringExtra("chargeAmount");
		// The entrance type is 0 when the extra is missing.
		entranceType = intent.getIntExtra("entrance_type", 0);
	}

	/**
	 * 回到充值页（其上的充值界面一并关闭），充值页在 onNewIntent 中刷新余额
	 */
	protected void backToCharge() {
		Intent intent = new Intent(this, ChargeMiguMoneyActivity.class);
		intent.putExtra("passId", passId);
		intent.putExtra("entrance_type", entranceType);
		// If a charge screen is already on the stack, it is reused and every screen above it is
		// closed. finish also removes this screen when a new charge screen has to be created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
