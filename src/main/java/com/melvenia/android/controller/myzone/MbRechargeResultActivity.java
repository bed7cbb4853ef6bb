/*
 * Shows the outcome of a recharge. The presenter dispatches action 10102 with a String array, and
 * RechargeResultTask sends it unchanged to ExchangeDataSource. The answer goes back to
 * RechargeResultPresenter under the same id.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.model.source.ExchangeDataSource;
import com.melvenia.android.view.RechargeResultPresenter;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 充值中心-充值结果页
 */
public class MbRechargeResultActivity extends BaseActivity {
    @Override
    protected String getPageName() {
        return "mbrechargesure";
    }

    @Override
    protected BasePresenter createPresenter() {
        return new RechargeResultPresenter(this, this);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new ExchangeDataSource(this);
    }

    /**
     * The result task is registered through OperatorLogActionFactory.createAction together with
     * this class, not directly.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        // 充值中心-充值结果页，动作请求
        registerAction(OperatorLogActionFactory.createAction(new RechargeResultTask(10102), getClass()));

    }

    /**
     * 充值结果请求
     */
    private class RechargeResultTask extends ActionBase {

        public RechargeResultTask(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            // Params must be a String[], and they are forwarded without checks.
            String[] singleValue = (String[]) params;
            requestHandler.sendRequest(getActionId(), singleValue);
        }

        @Override
        public void actionBack(ActionResult result) {
            presenter.onActionResult(getActionId(), result);
        }
    }
}
