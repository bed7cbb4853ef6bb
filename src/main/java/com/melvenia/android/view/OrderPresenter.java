/*
 * Order confirmation screen. It shows the product carried in the launching intent, requests a
 * consume verification code, and submits the order as ACTION_ORDER with the entered code and the
 * network type. Results arrive through dispatchActionBack: the request-sent id shows a progress
 * tip, the order result either finishes the activity with RESULT_OK or shows an error, and the
 * verification ids only update the tip text. The submit button is disabled between sending the
 * order and its result.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 订购确认：显示页面所带的商品（productId、productName、price、opusId、channelId），
 * 取消费验证码（get_consume_verification {类型}），以{商品id, 验证码, 作品id, 频道id, 网络类型}订购（40013）；
 * 订购请求发出后（-10004）显示处理中；40031为校验结果提示
 */
public class OrderPresenter extends BasePresenter {

    /**
     * The request-sent id is only received here; the order id is both sent and matched.
     */
    public static final int ACTION_ORDER = 40013;
    public static final int ACTION_VERIFY_RESULT = 40031;
    public static final int ACTION_REQUEST_SENT = -10004;
    /** 消费验证码的类型：订购 */
    private static final String VERIFY_TYPE_ORDER = "1";

    private final Activity activity;
    /** 网络类型：0 移动或未知，1 电信，2 联通 */
    private final int networkType;
    /**
     * Filled from intent extras in initViews. They stay "" when an extra is missing.
     */
    private String productId = "";
    private String opusId = "";
    private String channelId = "";
    private EditText verifyCodeEdit;
    private TextView tipView;
    private Button submitButton;

    public OrderPresenter(Activity activity, ActionDispatcher dispatcher, int networkType) {
        super(activity, dispatcher);
        this.activity = activity;
        // networkType is sent as the fifth order parameter, so 1 becomes "1".
        this.networkType = networkType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_confirm;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("订购", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's own back handling rather than a direct finish.
                activity.onBackPressed();
            }
        });
    }

    private static String extra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        // A missing extra becomes "", so later length checks never see null.
        return value == null ? "" : value;
    }

    @Override
    protected void initViews() {
        Intent intent = activity.getIntent();
        productId = extra(intent, "productId");
        opusId = extra(intent, "opusId");
        channelId = extra(intent, "channelId");
        ((TextView) findView(R.id.order_product)).setText(extra(intent, "productName"));
        String price = extra(intent, "price");
        ((TextView) findView(R.id.order_price)).setText(price.length() > 0 ? "价格：" + price : "");
        verifyCodeEdit = (EditText) findView(R.id.order_verify_code);
        tipView = (TextView) findView(R.id.order_tip);
        submitButton = (Button) findView(R.id.order_submit);
        findView(R.id.textview_remain_manbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view id doubles as the action id. This click sends no parameters.
                handleAction(R.id.textview_remain_manbi, null);
            }
        });
        findView(R.id.get_consume_verification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parameter order is {type "1", productId, opusId, channelId}. The same view id is
                // matched when the reply arrives.
                handleAction(R.id.get_consume_verification, new String[] {VERIFY_TYPE_ORDER, productId, opusId, channelId});
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No order is sent without a product id; a tip is shown instead.
                if (productId.length() == 0) {
                    tipView.setText("没有要订购的商品");
                    return;
                }
                // Re-enabled only by an ACTION_ORDER result, whatever its outcome.
                submitButton.setEnabled(false);
                handleAction(ACTION_ORDER, new String[] {productId, verifyCodeEdit.getText().toString().trim(), opusId,
                        channelId, String.valueOf(networkType)});
            }
        });
    }

    @Override
    public void dispatchActionBack(int actionId, ActionResult<?> result) {
        // Every branch tolerates a null result. A null message falls back to the branch's default
        // text.
        String message = result != null ? result.message : null;
        if (actionId == ACTION_REQUEST_SENT) {
            tipView.setText("正在订购，请稍候…");
        } else if (actionId == ACTION_ORDER) {
            submitButton.setEnabled(true);
            if (result != null && result.isSuccess()) {
                Toast.makeText(context, "订购成功", Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                tipView.setText(message != null ? message : "订购失败");
            }
        } else if (actionId == R.id.get_consume_verification) {
            tipView.setText(result != null && result.isSuccess() ? "验证码已发送，请查收短信"
                    : (message != null ? message : "验证码获取失败"));
        } else if (actionId == ACTION_VERIFY_RESULT && result != null && message != null) {
            tipView.setText(message);
        }
    }
}
