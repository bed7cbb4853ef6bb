/*
 * Startup screen built on the BaseActivity action framework: actions are registered by numeric id,
 * dispatched by id, and answered through the request handler and the presenter. One preset-prompt
 * flag picks InitQgView or InitView as the presenter and sets the data source mode. On start,
 * action 10000 loads the splash drawable. Action 10001 opens the main screen and finishes this one
 * a second later. Action 0 stores a guide-shown flag that changes what the back key does.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.melvenia.async.BackgroundExecutor;
import com.melvenia.android.model.api.IntentUtil;
import com.melvenia.android.model.datasource.InitDataSource;
import com.melvenia.android.view.InitQgView;
import com.melvenia.android.view.InitView;
import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ChannelConfig;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ThemeManager;

public class InitActivityOld extends BaseActivity {

    // 是否是执行QG操作
    private boolean isQgMode;
    // 用户请求退出APP
    public static boolean exitRequested = false;

    // 是否已经跳转了
    boolean hasNavigated = false;
    boolean pendingFlag = false;
    boolean guideShown = false;

    int lastAction = -1;
    int retryCount = 0;
    int mode = -1;
    String channelCode = "";
    String mainUrl = "";
    String jumpTarget = "";

    BasePresenter initPresenter;

    /**
     * Message 0 finishes this activity; OpenMainAction posts it with a 1000 ms delay so the main
     * screen starts before this one closes.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void initExtras(Bundle bundle) {
        super.initExtras(bundle);
        // Same preset-prompt rule as InitActivity; createPresenter, createRequestHandler and
        // onKeyDown all branch on it.
        isQgMode = ChannelConfig.isPresetChannel& ThemeManager.isPresetPromptShown();

    }

    @Override
    protected BasePresenter createPresenter() {
        // 去掉Activity标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (isQgMode) {
            initPresenter = new InitQgView(getHostContext(), this, this);
        } else {
            initPresenter = new InitView(getHostContext(), this, this);
        }
        return initPresenter;

    }

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);
        // 判断thereExtras是否存在
        if (savedInstanceState != null) {
            // Restores hasNavigated from the key written in onSaveInstanceState, so the flag
            // survives recreation.
            hasNavigated = savedInstanceState.getBoolean("extras_cleared_out",
                    false);
        }
        if (hasNavigated) {
        }

        // Starts the splash load through DrawableAction, registered under 10000 in initListeners;
        // the null argument reaches the request handler as a null array.
        dispatchAction(10000, null);

    }

    /**
     * 这里只是为了打印数据。
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Replaces the stored Intent, so later getIntent calls, including the one in
        // OpenMainAction, see the newest launch data.
        setIntent(intent);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);

        Logger.log("init", "init_main:" + intent.getData());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保持标志
        outState.putBoolean("extras_cleared_out", hasNavigated);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected String getPageName() {

        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断按下键是返回键
        boolean d = true;
        // Only the first back event (repeat count 0) is handled, and it is always consumed. In Qg
        // mode the app exits; otherwise action 10001 opens the main screen, unless guideShown is
        // set, in which case nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isQgMode) {
                CmdmApplication.getInstance().exit();
            } else {
                if (!guideShown) {
                    // 做退出的判断
                    exitRequested = true;
                    dispatchAction(10001, null);
                }
            }
        } else {
            d = super.onKeyDown(keyCode, event);
        }

        return d;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The ids must match the dispatch calls: 10000 from initAfterView, 10001 from the back
        // key, and 0 for the guide flag.
        registerAction(new DrawableAction(10000)); // 添加一个动作
        registerAction(new OpenMainAction(10001));
        registerAction(new SetFlagAction(0));

    }

    @Override
    protected ActionHandler createRequestHandler() {
        boolean isAppExist = IntentUtil.isMMLogin(getIntent());
        // The second argument is true outside Qg mode; the third is the launch Intent's MM login
        // flag.
        return new InitDataSource(this, !isQgMode, isAppExist);
    }

    // 开机界面的网络加载
    public class DrawableAction implements
            ActionCallback<Object, Drawable> {
        private int actionId;

        public DrawableAction(int id) {
            // 加载广告图片
            actionId = id;
        }

        @Override
        public int getActionId() {

            return actionId;
        }

        @Override
        public void action(Object object) {
            // Passes the action argument through unchanged as the request's string array.
            requestHandler.request(actionId, (String[])object);
        }

        @Override
        public void actionBack(
                ActionResult<Drawable> result) {
            // The presenter receives the drawable result under the same id the request used.
            presenter.onActionResult(getActionId(), result);
        }
    }

    private class SetFlagAction implements ActionCallback<Object, Object> {
        private int actionId;

        public SetFlagAction(int id) {
            actionId = id;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @Override
        public void action(Object object) {
            // Unboxes the argument, so anything other than a Boolean, including null, throws here.
            guideShown = (Boolean) object;
        }

        @Override
        public void actionBack(ActionResult<Object> result) {

        }

    }

    private class OpenMainAction implements ActionCallback<Object, Object> {

        private int actionId;

        public OpenMainAction(int id) {
            actionId = id;

        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @Override
        public void action(Object object) {
            // Copies the data and extras of the current Intent, as InitActivity.startMainActivity
            // does, but adds no login extra.
            Intent oldIntent = getIntent();
            Intent newIntent = new Intent(getHostContext(), MainActivity.class);
            if (oldIntent.getData() != null) {
                newIntent.setData(oldIntent.getData());
            }
            if (oldIntent.getExtras() != null) {
                newIntent.putExtras(oldIntent.getExtras());
            }
            startActivity(newIntent);
            hasNavigated = true;

            // Only the scheduling runs on the executor; the handler still delivers the message on
            // the main thread it was created on, one second later.
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    Message message = exitHandler.obtainMessage();
                    message.what = 0;
                    exitHandler.sendMessageDelayed(message, 1000);
                }
            });

        }

        @Override
        public void actionBack(ActionResult<Object> result) {

        }

    }

}
