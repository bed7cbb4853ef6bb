/*
 * Looks up a recharge result when the page data loads. initData reads an id from the activity
 * intent and dispatches 10102, and onActionResult shows the returned manbi balance or an error.
 * Only the finish button stays visible, and it closes the activity.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenia.android.model.bean.space.MyZone;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 充值结果：以支付页面带来的支付id（payment_id，没有时为订单号order_id）查询充值后的余额（10102，MyZone）并显示
 */
public class RechargeResultPresenter extends BasePresenter {

    /** 查询充值结果 */
    public static final int ACTION_RECHARGE_RESULT = 10102;

    private TextView resultView;

    public RechargeResultPresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mb_recharge_result;
    }

    @Override
    protected void initViews() {
        resultView = (TextView) findView(R.id.mb_result_text);
        resultView.setText("正在查询充值结果…");
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        };
        findView(R.id.mb_result_finish).setOnClickListener(close);
        // Hidden, leaving finish as the only button on the shared result layout.
        findView(R.id.mb_result_again).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Activity activity = getActivity();
        Bundle extras = activity != null ? activity.getIntent().getExtras() : null;
        String id = "";
        if (extras != null) {
            // payment_id wins and order_id is read only as its default; with neither present, or
            // with no activity or extras, the request carries an empty id.
            id = extras.getString("payment_id", extras.getString("order_id", ""));
        }
        handleAction(ACTION_RECHARGE_RESULT, new String[] {id});
    }

    @Override
    public void onActionResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_RECHARGE_RESULT) {
            return;
        }
        if (result != null && result.isSuccess() && result.getData() instanceof MyZone) {
            // Any successful MyZone result is reported as a success with its manbi value.
            resultView.setText("充值成功，当前漫币：" + ((MyZone) result.getData()).manbi);
        } else {
            // A null message falls back to the generic failure text.
            resultView.setText(result != null && result.message != null ? result.message : "充值结果查询失败");
        }
    }
}
