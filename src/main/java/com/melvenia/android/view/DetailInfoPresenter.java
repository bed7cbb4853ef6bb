/*
 * Shows the account carried by the hosting page and the QR code image returned by action 10000.
 * The base class inflates the layout and calls the title-bar and view hooks. onActionResult then
 * fills the account text and loads the image with Picasso when a non-empty URL arrives. Otherwise
 * it shows the result's message or a fallback error text.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.controller.myzone.DetailInfoActivity;
import com.melvenia.android.model.bean.DetailInfoBean;
import com.squareup.picasso.Picasso;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 账号详情：显示页面所带账号，以及业务10000取回的该账号二维码（DetailInfoBean.sQRCodeUrl）
 */
public class DetailInfoPresenter extends BasePresenter {

    /** 取账号详情 */
    private static final int ACTION_DETAIL_INFO = 10000;

    private Activity activity;
    private TextView accountView;
    private ImageView qrImageView;
    private TextView tipView;

    public DetailInfoPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_my_qr;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("详细资料", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        accountView = (TextView) findView(R.id.qr_account);
        qrImageView = (ImageView) findView(R.id.qr_code_image);
        tipView = (TextView) findView(R.id.qr_tip);
    }

    @Override
    public void onActionResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_DETAIL_INFO) {
            return;
        }
        // The account is read only when the activity is a DetailInfoActivity; otherwise the
        // account view keeps whatever text it had.
        if (activity instanceof DetailInfoActivity) {
            String account = ((DetailInfoActivity) activity).account;
            accountView.setText(account == null ? "" : account);
        }
        if (result != null && result.isSuccess() && result.getData() instanceof DetailInfoBean) {
            String url = ((DetailInfoBean) result.getData()).sQRCodeUrl;
            if (!TextUtils.isEmpty(url)) {
                // Clears any earlier error tip before loading, and the return below keeps the
                // failure text from overwriting it.
                tipView.setText("");
                Picasso.with(context).load(url).into(qrImageView);
                return;
            }
        }
        // Reached on a null or failed result, on data of another type, or on an empty URL; e.g.
        // success with an empty sQRCodeUrl shows result.message if set, else the fallback.
        tipView.setText(result != null && result.message != null ? result.message : "详细资料获取失败");
    }
}
