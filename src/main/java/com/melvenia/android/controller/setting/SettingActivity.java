package com.melvenia.android.controller.setting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.model.logic.SettingModel;
import com.melvenia.android.view.SettingView;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.common.action.ActionEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

/**
 * 设置页面
 */
@LogPage(Channel=LogChannelEnum.SETTING) 
public class SettingActivity extends BaseActivity {

    public static boolean isVisible = false;
	
    CmdmApplication app;
	
    protected final BaseView createView() 
    {
        return new SettingView(context,this).setCallBack(this);
    }

    protected final LogicBase createLogic()
    {
        SettingModel model = new SettingModel(this);
        return model;
    }
    protected final void onInit(Bundle savedInstanceState)
    {
        super.onInit(savedInstanceState);
    }
    
    protected void onResume()
    {
        super.onResume();
        
        // Runs on every resume with ActionEnum.onResume as its argument, before the current
        // context is registered.
        viewAction(1048578, ActionEnum.onResume);
        
        app = CmdmApplication.getInstance();
        app.setCurrentActivityContext(context);
    } 

    protected void onDestroy() 
    {
        // app is only set in onResume, so clearing is skipped when the activity was never resumed.
        if(app != null)
        {
            app.setCurrentActivityContext(null);
        }
        super.onDestroy();
    }
    
    protected final void registerActions() 
    {
        super.registerActions();
        // Registered without the log wrapper, unlike the actions after it.
        addAction(new UpdateSettingViewAction(this));
        addAction(OperatorLogActionFactory.createAction(new ClearCacheAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new AutoCacheSwitchAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new RefreshCacheSizeAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new NetworkModeAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new OpenPluginManagerAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new RefreshPluginCountAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new FeedbackAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new OpenAboutAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new CopyrightAction(this), this.getClass()));
        addAction(OperatorLogActionFactory.createAction(new MyFavoriteAction(this), this.getClass()));
        // The log wrapper goes inside the login proxy; phone binding below repeats the same
        // pairing.
        ActionCallback action = OperatorLogActionFactory.createAction(new ChangePasswordAction(this), this.getClass());
        addAction(LoginActionProxyFactory.createLoginAction(context, this, action));
        addAction(OperatorLogActionFactory.createAction(new SuggestionAction(this), this.getClass()));
        ActionCallback bindAction = OperatorLogActionFactory.createAction(new BindPhoneAction(this), this.getClass());
        addAction(LoginActionProxyFactory.createLoginAction(context, this, bindAction));
        addAction(OperatorLogActionFactory.createAction(new ThirdPartyLoginAction(this), this.getClass()));
        
    }
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity and still passes the event on to the base handler.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
        }
        
        return super.onKeyDown(keyCode, event);
    }
   
}
