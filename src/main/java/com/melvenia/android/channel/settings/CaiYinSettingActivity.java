/*
 * Settings screen that uses CaiYinSettingView as its presenter and CaiYinSettingHandler as its
 * request handler, then registers actions by id so that dispatched ids reach them. Seven handler
 * ids are bound to plain ParamsAction instances. The view's update-now id is wrapped in a login
 * proxy; once its update tip is shown, it opens a progress dialog and dispatches the handler's
 * update id.
 */
package com.melvenia.android.channel.settings;

import android.content.Context;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.handler.CaiYinSettingHandler;
import com.melvenia.android.view.CaiYinSettingView;
import com.melvenia.app.util.ProgressDialogHelp;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ContextAction;

public class CaiYinSettingActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "CaiYinSetting";
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CaiYinSettingView(getHostContext(), this);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new CaiYinSettingHandler(getHostContext(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new CaiYinUpdateAction(CaiYinSettingView.ACTION_UPDATE_NOW,
                getHostContext())));
        // Each ParamsAction binds one CaiYinSettingHandler id. ACTION_UPDATE, registered next, is
        // the id that the update tip dispatches below.
        registerAction(new ParamsAction(CaiYinSettingHandler.ACTION_LOAD_SETTING));
        registerAction(new ParamsAction(CaiYinSettingHandler.ACTION_UPDATE));
        registerAction(new ParamsAction(CaiYinSettingHandler.ACTION_SWITCH));
        registerAction(new ParamsAction(CaiYinSettingHandler.ACTION_UPDATE_TIME));
        registerAction(new ParamsAction(CaiYinSettingHandler.ACTION_RECORD_LIST));
        registerAction(new ParamsAction(CaiYinSettingHandler.ACTION_DELETE_RECORD));
        registerAction(new ParamsAction(CaiYinSettingHandler.ACTION_CLEAR_RECORDS));
    }

    /**
     * Context-bound action for the view's update-now id; its actionBack adds nothing to the base
     * behaviour.
     */
    private class CaiYinUpdateAction extends ContextAction<Object, Object> {

        public CaiYinUpdateAction(int actionId, Context context) {
            super(actionId, context);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            super.actionBack(result);
        }
        @Override
        protected void onUpdateTipShown(Object obj) {
            // The progress dialog with the update text is opened before ACTION_UPDATE is
            // dispatched with a null parameter, so the dialog is already visible while the update
            // request starts.
            ProgressDialogHelp.showProgressDialogWithCustomString(getHostContext(),
                    getResources().getString(R.string.txt_caiyin_update_tip));
            dispatchAction(CaiYinSettingHandler.ACTION_UPDATE, null);
        }
    }

}
