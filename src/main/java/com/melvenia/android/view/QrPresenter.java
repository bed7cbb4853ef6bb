/*
 * Shows the current user's QR card. Each refresh action (10000) reuses the cached qrBean if there
 * is one; otherwise, when the user is logged in, it requests one by user id. A successful 10001
 * result is cached and rendered by show, so later refreshes make no new request.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.MyQrBean;
import com.melvenia.common.session.UserSession;
import com.squareup.picasso.Picasso;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 我的二维码：每次回到页面（10000）时，还没有二维码就以当前用户账号请求（10001），
 * 请求结果（MyQrBean）显示昵称、账号和二维码图片
 */
public class QrPresenter extends BasePresenter {

    /** 页面刷新 */
    private static final int ACTION_REFRESH = 10000;
    /** 以内容请求二维码 */
    private static final int ACTION_QR_CONTENT = 10001;

    private Activity activity;
    private TextView nickNameView;
    private TextView accountView;
    private ImageView qrImageView;
    private TextView tipView;
    /** 已显示的二维码，没有时为null */
    private MyQrBean qrBean;

    public QrPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_my_qr;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("我的二维码", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        nickNameView = (TextView) findView(R.id.qr_nick_name);
        accountView = (TextView) findView(R.id.qr_account);
        qrImageView = (ImageView) findView(R.id.qr_code_image);
        tipView = (TextView) findView(R.id.qr_tip);
    }

    @Override
    public void dispatchActionBack(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_REFRESH:
                // The cached bean is checked before login state, so the old code stays on screen
                // after a logout until this presenter is created again.
                if (qrBean != null) {
                    show(qrBean);
                } else if (UserSession.isLoggedIn()) {
                    tipView.setText("正在获取二维码…");
                    // The user id is the only parameter, and the tip stays on the loading text
                    // until the 10001 result arrives.
                    handleAction(ACTION_QR_CONTENT, UserSession.getUserId());
                } else {
                    tipView.setText("请先登录");
                }
                break;
            case ACTION_QR_CONTENT:
                // A failure leaves qrBean null, so the next refresh retries the request.
                if (result != null && result.isSuccess() && result.getData() instanceof MyQrBean) {
                    qrBean = (MyQrBean) result.getData();
                    show(qrBean);
                } else {
                    // Only the tip changes on failure; name, account and image keep what they
                    // showed before.
                    tipView.setText(result != null && result.message != null ? result.message : "二维码获取失败");
                }
                break;
            default:
                break;
        }
    }

    private void show(MyQrBean bean) {
        nickNameView.setText(bean.nickName);
        accountView.setText(bean.account);
        // Replaces any loading or error tip.
        tipView.setText("扫一扫上面的二维码，加我为好友");
        // With an empty URL the image view is left untouched and keeps any earlier image.
        if (!TextUtils.isEmpty(bean.sQRCodeUrl)) {
            Picasso.with(context).load(bean.sQRCodeUrl).into(qrImageView);
        }
    }
}
