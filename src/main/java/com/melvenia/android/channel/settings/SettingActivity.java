/*
 * Main settings screen. ChannelSettingPresenter and SettingHandler are created through the base
 * hooks, and initListeners registers one action per presenter id so the presenter can dispatch
 * them. Most actions set an operator-log page tag and open another settings activity. The status,
 * default and cache actions hand results back to the presenter, and the update check reports
 * through apkUpdateHandler, which refreshes the view. Each resume dispatches the status and cache
 * actions, and onDestroy releases the presenter before the base teardown.
 */
package com.melvenia.android.channel.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.melvenia.android.controller.setting.FeedbackActivity;
import com.melvenia.android.controller.setting.SettingHelpActivity;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.model.handler.SettingHandler;
import com.melvenia.android.view.ChannelSettingPresenter;
import com.melvenia.app.task.ApkUpdateTask;
import com.melvenia.common.stat.ChannelKind;
import com.melvenia.common.stat.EventType;
import com.brinevik.framwork.AbsAction;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ActionResult;
import com.brinevik.plugin.utils.ShareHelper;

@LogPage(Channel = LogChannelEnum.SETTING)
public class SettingActivity extends BaseActivity {

    /**
     * Called from apkUpdateHandler; it does nothing until the presenter exists.
     */
    private void initPresenter() {

        if (presenter != null) {
            ((ChannelSettingPresenter) presenter).refreshView();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ChannelSettingPresenter(getHostContext(), this, this);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new SettingHandler(this);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        // Records a view event for the settings channel through StatReporter after the base extras
        // handling.
        StatReporter.record(ChannelKind.设置, EventType.view);
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is dispatched with the onResume enum value, which SettingStatusAction passes
        // straight back to the presenter. The cache action then starts a cache request, so both
        // run on every resume.
        dispatchAction(ChannelSettingPresenter.ACTION_STATUS, com.melvenia.common.action.ActionEnum.onResume);
        dispatchAction(ChannelSettingPresenter.ACTION_CLEAR_CACHE, null);
    }

    @Override
    protected void onDestroy() {

        ((ChannelSettingPresenter) presenter).release();
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The status, cache, update and default actions are registered without a wrapper; each of
        // the others is wrapped for operator logging with this class.
        registerAction(new SettingStatusAction(ChannelSettingPresenter.ACTION_STATUS));
        registerAction(OperatorLogActionFactory.createAction(new EmptyAction(31001), getClass()));
        registerAction(OperatorLogActionFactory.createAction(new AnimeQualityAction(ChannelSettingPresenter.ACTION_ANIME_QUALITY),
                getClass()));
        // The plugin manager action is wrapped for logging first and then in the login proxy, so
        // the proxy is the outermost layer.
        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, OperatorLogActionFactory.createAction(new PluginManagerAction(
                        ChannelSettingPresenter.ACTION_PLUGIN_MANAGER),
                getClass())));
        registerAction(OperatorLogActionFactory.createAction(new HelpAction(ChannelSettingPresenter.ACTION_HELP), getClass()));
        registerAction(OperatorLogActionFactory.createAction(new FeedbackAction(ChannelSettingPresenter.ACTION_FEEDBACK), getClass()));
        // Registered without the logging wrapper; its outcome arrives through apkUpdateHandler,
        // not through actionBack.
        registerAction(new ApkUpdateAction(ChannelSettingPresenter.ACTION_CHECK_UPDATE));
        registerAction(OperatorLogActionFactory.createAction(new AboutAction(ChannelSettingPresenter.ACTION_ABOUT), getClass()));
        registerAction(OperatorLogActionFactory.createAction(new ShareAppAction(ChannelSettingPresenter.ACTION_SHARE), getClass()));
        registerAction(OperatorLogActionFactory.createAction(new NotificationSettingAction(
                ChannelSettingPresenter.ACTION_NOTIFICATION), getClass()));

        registerAction(OperatorLogActionFactory.createAction(new BackKeyAction(ChannelSettingPresenter.ACTION_BACK), getClass()));

        // The action that onResume dispatches on every visit.
        registerAction(new CacheClearAction(ChannelSettingPresenter.ACTION_CLEAR_CACHE));
        
        // Id 70014 is bound to SettingDefaultAction, which answers the presenter at once with a
        // null result.
        registerAction(new SettingDefaultAction(70014));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity is hosted inside a parent activity, key presses go to the parent so
        // that its back handling applies; when it stands alone, the base handles them.
        if (getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected String getPageName() {
        return "setting";
    }

    /**
     * Synchronous: no request is sent, and the parameter comes back wrapped in an ActionResult
     * built with 0 and that parameter, then goes to the presenter under this action's id.
     */
    class SettingStatusAction extends ActionBase<Object, Object> {

        public SettingStatusAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            actionBack(new ActionResult<Object>(0, param));
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            presenter.handleActionResult(getActionId(), result);
        }

    }

    /**
     * The parameter is cast to String, so a non-null parameter of any other type throws
     * ClassCastException; a null parameter passes through. onResult does nothing.
     */
    private class EmptyAction extends AbsAction<Object, Object> {
        public EmptyAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            String data = (String) param;
            onResult(data);
        }

        public void onResult(String data) {}
    }

    private class CacheClearAction extends ActionBase<Object, Object> {
        public CacheClearAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            // beginTask(24) here pairs with endTask(…, 24) in actionBack; both use the same task
            // number, so change them together.
            ChannelStore.getInstance().beginTask(24);
            requestHandler.sendRequest(getActionId(), null);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            // The task is ended before the presenter receives the result, whatever the result
            // holds.
            ChannelStore.getInstance().endTask(getHostContext(), 24);

            presenter.handleActionResult(getActionId(), result);
        }
    }

    /**
     * Opens AnimeQualitySettingActivity. Its pageTag is marked as an operator-log key and is set
     * before the activity starts.
     */
    private class AnimeQualityAction extends AbsAction<Object, Object> {
        @OperatorLogKey
        public String pageTag = "";

        public AnimeQualityAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        @Override
        public void action(Object param) {
            pageTag = "firstPage:2";
            Intent intent = new Intent();
            intent.setClass(SettingActivity.this, AnimeQualitySettingActivity.class);
            startActivity(intent);
        }

    }

    private class PluginManagerAction extends AbsAction<Object, Object> {
        @OperatorLogKey
        public String pageTag = "";

        public PluginManagerAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        @Override
        public void action(Object param) {
            pageTag = "firstPage:12";
            Intent intent = new Intent();
            // Builds the Intent with getHostContext(), where the other navigation actions use
            // SettingActivity.this.
            intent.setClass(getHostContext(), PluginManagerActivity.class);
            startActivity(intent);
        }

    }

    private class HelpAction extends AbsAction<Object, Object> {
        @OperatorLogKey
        public String pageTag = "";

        public HelpAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        @Override
        public void action(Object param) {
            pageTag = "firstPage:9";
            Intent intent = new Intent();
            // Passes isHelp=true as an extra to SettingHelpActivity.
            intent.putExtra("isHelp", true);
            intent.setClass(SettingActivity.this, SettingHelpActivity.class);
            startActivity(intent);
        }

    }

    private class NotificationSettingAction extends AbsAction<Object, Object> {
        @OperatorLogKey
        public String pageTag = "";

        public NotificationSettingAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        @Override
        public void action(Object param) {
            // Follows the same steps as the other navigation actions: set its firstPage tag, build
            // an explicit Intent for the target class, then start it. This one targets
            // SettingNotificationActivity.
            pageTag = "firstPage:13";
            Intent intent = new Intent();
            intent.setClass(SettingActivity.this, SettingNotificationActivity.class);
            startActivity(intent);
        }

    }

    private class FeedbackAction extends AbsAction<Object, Object> {
        @OperatorLogKey
        public String pageTag = "";

        public FeedbackAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        @Override
        public void action(Object param) {
            pageTag = "firstPage:11";
            Intent intent = new Intent();
            // Explicit Intent to FeedbackActivity; no extras are added.
            intent.setClass(SettingActivity.this, FeedbackActivity.class);
            startActivity(intent);
        }

    }

    private class AboutAction extends AbsAction<Object, Object> {
        @OperatorLogKey
        public String pageTag = "";

        public AboutAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        @Override
        public void action(Object param) {
            pageTag = "firstPage:3";
            Intent intent = new Intent();
            // Opens SettingAboutActivity, the screen that shows the client version and the hidden
            // build details.
            intent.setClass(SettingActivity.this, SettingAboutActivity.class);
            startActivity(intent);
        }

    }

    private class ShareAppAction extends AbsAction<Object, Object> {
        @OperatorLogKey
        public String pageTag = "";

        public ShareAppAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        @Override
        public void action(Object param) {
        	// Shares a fixed promotional text that already contains the download address, passes
        	// the address again as a separate argument, and sets the final flag to true.
        	ShareHelper sh = new ShareHelper(getHostContext());
        	sh.share("这是年轻人的一种范，500万宅男腐女都在看“星河漫画”。快点下载，马上有内涵！下载地址：" + "http://wap.app.example/download" + " 。",
        			"http://wap.app.example/download", true);
        }

    }

    private class ApkUpdateAction extends ActionBase<Object, Object> {

        @OperatorLogKey
        public String pageTag = "";

        public ApkUpdateAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        @Override
        public void action(Object param) {
            // The tag is set before the task starts. The task receives apkUpdateHandler and false,
            // and execute is called with an empty argument.
            pageTag = "firstPage:7";
            // No result comes through actionBack; the task reports through apkUpdateHandler instead.
            new ApkUpdateTask(getHostContext(), "", apkUpdateHandler, false).execute("");
        }

        @Override
        public void actionBack(ActionResult<Object> result) {

        }

    }

    // refreshes the view on message 0 from ApkUpdateTask
    private Handler apkUpdateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initPresenter();
                    break;

                // Any message code other than 0 is ignored.
                default:
                    break;
            }
        }

    };
    
    /**
     * Answers immediately: action passes a null result to actionBack, which forwards it to the
     * presenter under id 70014, so the presenter has to handle a null result for this id.
     */
    private class SettingDefaultAction extends ActionBase<Object, Object> {

        public SettingDefaultAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            actionBack(null);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            presenter.handleActionResult(getActionId(), result);
        }
    }

    /**
     * Simulates a back key press by calling this activity's own onKeyDown with a new ACTION_DOWN
     * back event, so it takes the same parent-or-base route as a real key press.
     */
    private class BackKeyAction extends AbsAction<Object, Object> {
        public BackKeyAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            SettingActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }

    }
}
