/*
 * Runs a points-to-coins exchange page. On start it requests the balance and the exchange rate,
 * then checks a typed amount locally before submitting it. Requests go from the view through the
 * activity's dispatcher to ExchangeRequestHandler, which maps each action id to a BaseDao server
 * call. Results come back to the view's handleResult, keyed by the same id. The view caches the
 * last points total and rate for input checks, and a successful exchange triggers a fresh balance
 * request.
 */
package com.melvenia.android.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.space.IntegrationRateBean;
import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 积分兑换漫币：显示积分、漫币余额和兑换比例（多少积分换1漫币），输入积分后兑换，成功后刷新余额
 */
public class ExchangeActivity extends BaseActivity {

	/** 余额 */
	public static final int ACTION_BALANCE = 10102;
	/** 兑换比例 */
	public static final int ACTION_RATE = 10103;
	/** 兑换 */
	public static final int ACTION_EXCHANGE = 10104;

	@Override
	protected BasePresenter createPresenter() {
		return new ExchangeView(this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new ExchangeRequestHandler(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Each id is registered before initAfterView dispatches the first two, and each carries a
		// String[] of parameters.
		registerAction(new ParamsAction(ACTION_BALANCE));
		registerAction(new ParamsAction(ACTION_RATE));
		registerAction(new ParamsAction(ACTION_EXCHANGE));
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// Input can be checked before either result arrives, because the view's -1 points and 0
		// rate defaults skip the matching checks.
		dispatchAction(ACTION_BALANCE, new String[0]);
		dispatchAction(ACTION_RATE, new String[0]);
	}

	@Override
	protected String getPageName() {
		return "exchange";
	}

	/**
	 * 兑换页面的视图
	 */
	private class ExchangeView extends BasePresenter {
		private TextView balanceView;
		private TextView rateView;
		private EditText jifenEdit;
		private TextView tipView;
		private Button submitButton;
		/** 多少积分换1漫币，未取回时为0 */
		private long rate;
		/**
		 * Points the user holds, taken from the last successful balance result; -1 means unknown,
		 * which skips the insufficient-points check.
		 */
		private int jifen = -1;

		ExchangeView(Context context, ActionDispatcher dispatcher) {
			super(context, dispatcher);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.myzone_exchange;
		}

		@Override
		protected void initTitleBar() {
			setTitleBar("积分兑换", true, -1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		@Override
		protected void initViews() {
			balanceView = (TextView) findView(R.id.exchange_balance);
			rateView = (TextView) findView(R.id.exchange_rate);
			jifenEdit = (EditText) findView(R.id.exchange_jifen);
			tipView = (TextView) findView(R.id.exchange_tip);
			submitButton = (Button) findView(R.id.exchange_submit);
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exchange();
				}
			});
		}

		private void exchange() {
			int amount;
			try {
				// Empty, non-numeric or out-of-int-range text becomes 0 and is then rejected as no
				// amount.
				amount = Integer.parseInt(jifenEdit.getText().toString().trim());
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0) {
				tipView.setText("请输入要兑换的积分");
				return;
			}
			// Checked only once a positive rate is known; with a rate of 100, entering 50 shows
			// the minimum message, while 250 passes.
			if (rate > 0 && amount < rate) {
				tipView.setText("至少需要" + rate + "积分才能兑换1漫币");
				return;
			}
			// Skipped while the balance is unknown (-1); with 300 points, entering 500 is refused.
			if (jifen >= 0 && amount > jifen) {
				tipView.setText("积分不足");
				return;
			}
			// The button stays disabled until the exchange result arrives, so repeated taps cannot
			// submit the same amount twice.
			submitButton.setEnabled(false);
			tipView.setText("正在兑换…");
			handleAction(ACTION_EXCHANGE, new String[] {String.valueOf(amount)});
		}

		@Override
		public void handleResult(int actionId, ActionResult<?> result) {
			// The server message, when present, is shown instead of the fixed fallback texts
			// below.
			String message = result != null ? result.message : null;
			if (actionId == ACTION_BALANCE) {
				if (result != null && result.isSuccess() && result.getData() instanceof MyZone) {
					MyZone zone = (MyZone) result.getData();
					// Cached for the next local check in exchange().
					jifen = zone.jifen;
					balanceView.setText("当前积分：" + zone.jifen + "    当前漫币：" + zone.manbi);
				} else {
					balanceView.setText(message != null ? message : "余额加载失败");
				}
			} else if (actionId == ACTION_RATE) {
				if (result != null && result.isSuccess() && result.getData() instanceof IntegrationRateBean) {
					// A failed rate request leaves the previous rate and label unchanged.
					rate = ((IntegrationRateBean) result.getData()).integrationRate;
					rateView.setText(rate + "积分兑换1漫币");
				}
			} else if (actionId == ACTION_EXCHANGE) {
				// Re-enabled on both success and failure.
				submitButton.setEnabled(true);
				if (result != null && result.isSuccess()) {
					tipView.setText("");
					jifenEdit.setText("");
					Toast.makeText(context, "兑换成功", Toast.LENGTH_SHORT).show();
					// Requests the balance again so the shown and cached points reflect the
					// exchange.
					handleAction(ACTION_BALANCE, new String[0]);
				} else {
					tipView.setText(message != null ? message : "兑换失败");
				}
			}
		}
	}

	/**
	 * 兑换页面的请求：10102 余额（MyZone），10103 兑换比例，10104 {积分} 兑换
	 */
	private static class ExchangeRequestHandler extends ActionHandler {
		/**
		 * One DAO per handler, reused for all three requests.
		 */
		private final BaseDao dao = new BaseDao();

		ExchangeRequestHandler(ActionDispatcher dispatcher) {
			super(dispatcher);
		}

		@Override
		protected ActionResult onRequest(int actionId, String[] params) {
			switch (actionId) {
			case ACTION_BALANCE:
				return dao.getBean("query_my_space_info", MyZone.class);
			case ACTION_RATE:
				return dao.getBean("query_integration_rate", IntegrationRateBean.class);
			case ACTION_EXCHANGE:
				// The amount is sent as the form field "jifen", taken from params index 0 with "0"
				// passed to BaseDao.param as the fallback.
				return dao.postBean("exchange_jifen", BaseBean.class, "jifen", BaseDao.param(params, 0, "0"));
			default:
				// Ids other than the three exchange actions produce a null result.
				return null;
			}
		}
	}
}
