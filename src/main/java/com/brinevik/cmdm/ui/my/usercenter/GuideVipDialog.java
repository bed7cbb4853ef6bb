/*
 * Shows a dialog, styled by the CustomDialog theme and stretched to the screen width, that leads
 * the user to the VIP center. The layout is set in onCreate before initViews, because the window
 * attributes and the button lookups need the content in place. The close image only dismisses. The
 * other two buttons each log a column click with fixed arguments and open the VIP center. They
 * differ only in the click code and in the flag passed to startVipCenterWithOrder, which the
 * code's own comment describes as jumping straight to opening VIP.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.core.utils.ScreenUtils;

/**
 * 引导用户开通VIP
 */
public class GuideVipDialog extends Dialog {

    public GuideVipDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_user_order_vip);
        initViews();
    }

    private void initViews() {

        Window mWindow = getWindow();

        WindowManager.LayoutParams lp = mWindow.getAttributes();

        //设置宽度
        lp.width = ScreenUtils.getScreenWidth(getContext());
        // Only the width is changed; the other window attributes are written back with the values
        // they already had.
        mWindow.setAttributes(lp);

        findViewById(R.id.dismissImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.getMoreVipRightInfoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击统计
                StaticsticsManager.getInstance().columnClickEvent(getContext(), 4, 415, true);

                //打开VIP中心
                VipCenterActivity.startVipCenterWithOrder(getContext(), false);
                dismiss();
            }
        });

        findViewById(R.id.openVipButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击统计
                StaticsticsManager.getInstance().columnClickEvent(getContext(), 4, 416, true);

                //启动并跳转至开通VIP页面
                VipCenterActivity.startVipCenterWithOrder(getContext(), true);
                dismiss();
            }
        });

    }

}
