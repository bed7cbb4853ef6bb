/*
 * Lets the user pick a per-payment limit for no-password pay from a fixed list, marking the
 * current limit taken from the "limitamount" extra. The choice is sent with FreeLimitRequest. On
 * success the screen returns to the no-password pay screen with the new limit; on failure it stays
 * and shows a toast. The requesting flag lets only one request run at a time.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcc.util.FreeLimitRequest;

/**
 * 免密支付额度：500、1000、5000、10000 或不限（-1）。设置成功后回到免密支付页，
 * 新额度放在 extra "limitamount" 中。
 */
public class NoPasswordPayLimitActivity extends BaseActivity {

	/**
	 * The labels divide each value by 100, and -1 is labelled as no limit.
	 */
	private static final int[] LIMIT_AMOUNTS = new int[] {500, 1000, 5000, 10000, -1};

	private String passId;
	private int limitAmount;
	private boolean requesting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passId = getIntent().getStringExtra("passId");
		// Defaults to 500 when the extra is missing, so the first button is then marked as
		// current.
		limitAmount = getIntent().getIntExtra("limitamount", 500);
		LinearLayout content = setSimpleContentView("免密支付额度");
		for (final int amount : LIMIT_AMOUNTS) {
			// Integer division, so 500 shows "每笔 5 元以内", 10000 shows 100 yuan, and a value such as
			// 550 would show 5.
			String label = amount == -1 ? "不限额" : "每笔 " + (amount / 100) + " 元以内";
			// Only an exact match with a list value gets the current marker, so a limit outside
			// the list marks no button.
			if (amount == limitAmount) {
				label = label + "（当前）";
			}
			addButton(content, label, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setLimit(amount);
				}
			});
		}
	}

	private void setLimit(final int amount) {
		// Taps are ignored while a request is pending or when there is no passId.
		if (requesting || passId == null) {
			return;
		}
		requesting = true;
		// type "1" keeps no-password pay on with the new quota.
		new FreeLimitRequest(this, passId, amount, "1", new FreeLimitRequest.FreeLimitCallback() {
			@Override
			public void onSuccess() {
				requesting = false;
				Intent intent = new Intent(NoPasswordPayLimitActivity.this, SetNoPasswordPayActivity.class);
				intent.putExtra("passId", passId);
				intent.putExtra("limitamount", amount);
				// Reuses a no-password pay screen already on the stack and clears this screen from
				// above it. finish also removes this screen when a new one is created.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure() {
				// The flag is cleared in both callbacks so the user can try again.
				requesting = false;
				Toast.makeText(NoPasswordPayLimitActivity.this, "设置免密额度失败", Toast.LENGTH_SHORT).show();
			}
		}).send();
	}
}
