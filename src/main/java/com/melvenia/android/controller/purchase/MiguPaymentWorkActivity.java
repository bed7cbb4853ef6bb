/*
 * Runs a payment flow in two background steps around MiguPaymentWebActivity. On create,
 * PaymentUrlTask asks AddrModel for payment URLs using the launching intent's extras. On success
 * it starts the web page for a result under REQ_CODE_PAY_URL_PROXY. onActivityResult finishes on
 * RESULT_OK or RESULT_CANCELED, and on RESULT_FIRST_USER it runs PaymentStatusTask with the
 * returned payment id. That task polls the status and opens MbRechargeResultActivity with the same
 * extras when the status is 3, otherwise it shows a toast; it finishes the activity in both cases.
 */
package com.melvenia.android.controller.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.controller.myzone.MbRechargeResultActivity;
import com.melvenia.android.model.request.AddrModel;
import com.melvenia.android.model.bean.purchase.MiguPaymentStatus;
import com.melvenia.android.model.bean.purchase.MiguPaymentUrl;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.AsyncTaskBase;

public class MiguPaymentWorkActivity extends Activity {

	private static final int REQ_CODE_PAY_URL_PROXY = 10001212;
	/**
	 * Extras from the launching intent; they are sent to getPaymentUrl and forwarded unchanged to
	 * the result page.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();

		new PaymentUrlTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, and other result codes, only reach super and leave this activity
		// open.
		switch (requestCode) {
		case REQ_CODE_PAY_URL_PROXY:
			switch (resultCode) {
			case RESULT_OK:
			case RESULT_CANCELED:
				finish();
				break;
			case RESULT_FIRST_USER:
				// For RESULT_FIRST_USER the web page put the "pid" value from the success URL
				// under "payment_id".
				new PaymentStatusTask().execute(data
						.getStringExtra("payment_id"));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class PaymentUrlTask extends AsyncTaskBase<Void, Void, ActionResult<MiguPaymentUrl>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			ProgressDialogHelp.showProgressDialogWithCustomStringAndIsCancel(
					MiguPaymentWorkActivity.this, "获取支付信息", false);
		}

		@Override
		protected ActionResult<MiguPaymentUrl> doInBackground(Void... params) {
			AddrModel model = new AddrModel();
			ActionResult result = model.getPaymentUrl(extras);
			return result;
		}

		@Override
		protected void onPostExecute(ActionResult<MiguPaymentUrl> result) {
			ProgressDialogHelp.dismissProgressDialog();
			if (result.isSuccess()) {
				// Give out payment URL
				MiguPaymentUrl payUrl = result.data;
				Intent intent = new Intent(MiguPaymentWorkActivity.this,
						MiguPaymentWebActivity.class);
				intent.putExtra("pay_url", payUrl.payUrl);
				intent.putExtra("pay_success_url", payUrl.paySuccessUrl);
				intent.putExtra("pay_fail_url", payUrl.payFailUrl);

				// Request payment execution
				startActivityForResult(intent, REQ_CODE_PAY_URL_PROXY);
			} else {
				// A failed request shows its message, or an empty toast when there is none, and
				// ends the flow.
				ToastUtil.show(result.message != null ? result.message : "");
				finish();
			}
		}

	}

	private class PaymentStatusTask extends
			AsyncTaskBase<String, Void, ActionResult<MiguPaymentStatus>> {

		@Override
		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialogWithCustomStringAndIsCancel(
					MiguPaymentWorkActivity.this, "确认支付结果中", false);
		}

		@Override
		protected ActionResult<MiguPaymentStatus> doInBackground(String... params) {
			return pollPaymentStatus(params);
		}

		protected ActionResult<MiguPaymentStatus> pollPaymentStatus(String... params) {
			// The first query is followed by up to 10 more while the request is ok and the status
			// stays 2, each after a 3-second sleep. For statuses 2, 2, 3 that makes three queries
			// and 6 seconds of sleep, returning status 3. If the status stays 2 the loop stops
			// after 11 queries and about 30 seconds, and showResult treats the result as a
			// failure.
			int pollCount = 10;
			AddrModel model = new AddrModel();
			ActionResult result = model.getPaymentStatus(params[0]);
			// Poll while the status is 2, at most 10 more times
			while ((pollCount--) > 0 && result.isOk()
					&& 2 == ((MiguPaymentStatus) result.data).status) {
				// An interrupted sleep is ignored, and the next query runs at once.
				try {
					// Sleep 3 seconds
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}

				result = model.getPaymentStatus(params[0]);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ActionResult<MiguPaymentStatus> result) {
			showResult(result);
		}

		protected void showResult(ActionResult<MiguPaymentStatus> result) {
			ProgressDialogHelp.dismissProgressDialog();
			// Only a successful result with status 3 opens the result page; anything else shows
			// the server message, or "充值失败" when there is no result.
			if (result != null && result.isSuccess()
					&& ((MiguPaymentStatus) result.data).status == 3) {
				// Show payment result page
				final Intent intent = new Intent(MiguPaymentWorkActivity.this,
						MbRechargeResultActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
			} else {
				ToastUtil.show(result != null ? result.message : "充值失败");
			}
			// Reached on both branches, so the flow always ends here after the status check.
			finish();
		}

	}
}
