package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 预置渠道（QG）的旧启动页：开机图片显示后不自动进入，点"进入"才进入主页面（10001）
 */
public class InitQgView extends InitView {

    public InitQgView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.init_qg;
    }

    @Override
    protected void initListeners() {
        findView(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(ACTION_OPEN_MAIN, null);
            }
        });
    }

    @Override
    protected void onSplashShown() {
    }
}
