/*
 * Renders a recharge success page from a Bundle of strings. getResultText builds the sentence, and
 * the two buttons dispatch finish (510000) or recharge again (10106).
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BasePresenter;

/**
 * 充值完成：显示充值内容（mbNum、price、phone），“完成”关闭页面（510000），“继续充值”回到充值中心（10106）
 */
public class RechargeConfirmPresenter extends BasePresenter {

    /** 完成，关闭页面 */
    public static final int ACTION_FINISH = 510000;
    /** 回到充值中心 */
    public static final int ACTION_RECHARGE_AGAIN = 10106;

    private Bundle data;

    public RechargeConfirmPresenter(Context context, ActionDispatcher dispatcher, Bundle data) {
        super(context, dispatcher);
        // A null Bundle is replaced by an empty one, so getResultText can read keys without null
        // checks.
        this.data = data != null ? data : new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mb_recharge_result;
    }

    /**
     * 充值完成的说明
     */
    public String getResultText() {
        String mbNum = data.getString("mbNum", "");
        String price = data.getString("price", "");
        String phone = data.getString("phone", "");
        // The price is shown as stored, with no conversion. For example, mbNum 100, price "10.00"
        // and no phone give 充值成功！已充值100漫币，支付10.00元; with a phone the text reads 已为 plus the phone
        // plus 充值.
        return "充值成功！" + (phone.length() > 0 ? "已为" + phone + "充值" : "已充值") + mbNum + "漫币"
                + (price.length() > 0 ? "，支付" + price + "元" : "");
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.mb_result_text)).setText(getResultText());
        findView(R.id.mb_result_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish sends an empty array, while recharge again sends null.
                handleAction(ACTION_FINISH, new String[0]);
            }
        });
        findView(R.id.mb_result_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(ACTION_RECHARGE_AGAIN, null);
            }
        });
    }
}
