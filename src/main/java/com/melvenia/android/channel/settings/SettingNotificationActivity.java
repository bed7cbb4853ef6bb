/*
 * Runs the notification settings page: it builds a SettingPresenter and a SettingRequestHandler,
 * then registers a load action and a save action that connect them. Each action sends its request
 * to the handler under its own action id. The handler's reply comes back through actionBack, and
 * the action passes it to the presenter under that same id. Both actions are wrapped by
 * OperatorLogActionFactory together with this activity's class before they are registered.
 */
package com.melvenia.android.channel.settings;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.setting.MessageSettingList;
import com.melvenia.android.model.handler.SettingRequestHandler;
import com.melvenia.android.view.SettingPresenter;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 消息推送设置页面
 */
public class SettingNotificationActivity extends BaseActivity implements ActionDispatcher
{
    
    @Override
    protected void initAfterView(Bundle savedInstanceState)
    {
        super.initAfterView(savedInstanceState);
    }
    
    @Override
    protected BasePresenter createPresenter()
    {
        // This one activity instance is passed as all three constructor arguments.
        return new SettingPresenter(this, this, this);
    }
    
    @Override
    protected String getPageName()
    {
        return "settingnotification";
    }
    
    @Override
    protected ActionHandler createRequestHandler()
    {
        return new SettingRequestHandler(this);
    }
    
    @Override
    protected void initListeners()
    {
        super.initListeners();
        // The action ids come from SettingPresenter constants, so the presenter and these actions
        // must use the same numbers for load and save.
        registerAction(OperatorLogActionFactory.createAction(new SaveSettingAction(SettingPresenter.ACTION_SAVE), getClass()));
        registerAction(OperatorLogActionFactory.createAction(new LoadSettingAction(SettingPresenter.ACTION_LOAD), getClass()));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Takes the settings as a String[], sends them to the request handler, and hands the reply to
     * the presenter without changing it.
     */
    private class SaveSettingAction extends ActionBase<String[], ActionResult<BaseBean>>
    {
        
        public SaveSettingAction(int actionId)
        {
            super(actionId);
        }
        
        @Override
        public void action(String[] settings)
        {
            saveSetting(settings);
        }
        
        public void saveSetting(String[] settings)
        {
            // The array goes through as it is, with no checks here, so an empty or null array
            // reaches the handler unchanged.
            requestHandler.request(getActionId(), settings);
            
        }
        
        @Override
        public void actionBack(ActionResult<ActionResult<BaseBean>> result)
        {
            presenter.onActionResult(getActionId(), result);
            
        }
    }
    
    /**
     * Loads the current settings, which come back as a MessageSettingList.
     */
    private class LoadSettingAction extends ActionBase<Object, MessageSettingList>
    {
        
        public LoadSettingAction(int actionId)
        {
            super(actionId);
        }
        
        @Override
        public void action(Object settings)
        {
            // The incoming argument is ignored and the request always carries null, so loading
            // depends only on the action id.
            requestHandler.request(getActionId(), null);
            
        }
        
        @Override
        public void actionBack(ActionResult<MessageSettingList> result)
        {
            presenter.onActionResult(getActionId(), result);
        }
    }
    
}
