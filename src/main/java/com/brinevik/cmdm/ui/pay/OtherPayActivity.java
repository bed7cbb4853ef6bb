/*
 * Confirms and performs a VIP subscription paid with payType 99. The intent extras for price,
 * vipType and isReOpen are read in onPrepare. initContent formats the price into the header, and
 * onLoadData attaches a click handler that opens a confirmation dialog worded from vipType and
 * isReOpen. Confirming sends subscribeVip. A successful reply returns RESULT_OK and closes the
 * screen, while a failure only shows the error as a toast and leaves the screen open.
 */
package com.brinevik.cmdm.ui.pay;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.core.utils.ToastUtils;

import java.util.HashMap;

/**
 * 其他支付
 */
public class OtherPayActivity extends BaseFragmentActivity {
    /**
     * Stays null when the caller sends no "price" extra, and is then formatted into the header as
     * it is.
     */
    private String price;
    private TextView priceView;
    private TextView messageView;
    /**
     * The value 2 selects the svip label in the dialog text, and every other value, including the
     * default 0, selects the vip label.
     */
    private int vipType;
    /**
     * Chooses the reOpen_vip wording over open_vip, and defaults to false when the extra is
     * missing.
     */
    private boolean isReOpen;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        price = getIntent().getStringExtra("price");
        vipType = getIntent().getIntExtra("vipType", 0);
        isReOpen = getIntent().getBooleanExtra("isReOpen", false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_otherpay;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.otherPay_title));
        priceView = (TextView) findViewById(R.id.otherPay_price);
        messageView = (TextView) findViewById(R.id.otherPay_message);
        // price is a format argument of cmcc_price, so this depends on onPrepare having already
        // filled the field.
        priceView.setText(getString(R.string.cmcc_price, price));
    }

    @Override
    public void onViewsReady() {
    }

    @Override
    public void onLoadData() {
        // Each tap builds and shows a new dialog, and no request is made until the positive button
        // is pressed.
        findViewById(R.id.otherPay_cmccLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogBuilder.create(OtherPayActivity.this)
                        .setNegativeButton(R.string.cancel, new AlertDialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog) {
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            }
                        })
                        .setPositiveButton(R.string.vipcenter_open_now, new AlertDialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog) {
                                // The request carries only the intent's vipType and the fixed
                                // payType 99, the same pair that PayActivity sends for its
                                // payTypeId 99 option.
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("vipType", vipType);
                                map.put("payType", 99);
                                PostRequestBuild.create(OtherPayActivity.this)
                                        .setApiName("subscribeVip")
                                        .setParamMap(map)
                                        .build(new RequestListener() {
                                            @Override
                                            public void onSuccess(ResponseBean responseBean) {
                                                // Only a successful reply sets RESULT_OK and closes
                                                // the screen, so the caller can tell a completed
                                                // subscription apart from a back press.
                                                ToastUtils.showShort(responseBean.getShowUserMsg());
                                                setResult(RESULT_OK);
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(int errCode, String errMsg) {
                                                // On failure the activity stays open, so the user
                                                // can tap the layout again and send a new request.
                                                ToastUtils.showShort(errMsg);
                                            }
                                        });
                                // The dialog closes right after the request is sent, without
                                // waiting for the reply.
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            }

                        })
                        .setMessage((vipType == 2) ? getString(!isReOpen ? R.string.open_vip : R.string.reOpen_vip, getString(R.string.vipcenter_svip)) :
                                getString(!isReOpen ? R.string.open_vip : R.string.reOpen_vip, getString(R.string.vipcenter_vip)))
                        .setCancelable(false, true).show();
            }
        });
    }
}
