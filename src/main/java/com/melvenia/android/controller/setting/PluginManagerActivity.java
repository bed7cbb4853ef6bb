/*
 * Runs the plugin management screen. Each resume dispatches view action 1 and then calls the
 * view's response directly with code 5. Registered actions cover list refresh, install, uninstall
 * and a login-gated download, and an open plugin dialog is dismissed on destroy.
 */
package com.melvenia.android.controller.setting;

import android.os.Bundle;

import com.melvenia.android.model.logic.PluginManagerModel;
import com.melvenia.android.view.PluginManagerView;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.app.view.PluginDialog;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

/**
 * 插件管理页面
 */
public class PluginManagerActivity extends BaseActivity 
{
	   
    PluginDialog pluginDialog;//自定义对话框
    
	protected final void onInit(Bundle savedInstanceState) 
	{
		super.onInit(savedInstanceState);
	}
    
    protected void onResume() 
    {
        super.onResume();
		viewAction(1, null);
		// Calls the view directly instead of going through an action, right after the action above
		// is dispatched.
		baseView.response(5, null);
    }
    
    protected final void registerActions() {
        super.registerActions();
		addAction(OperatorLogActionFactory.createAction(new PluginListRefreshAction(this), this.getClass()));

		addAction(OperatorLogActionFactory.createAction(new PluginInstallAction(this), this.getClass()));
		
		addAction(OperatorLogActionFactory.createAction(new PluginUninstallAction(this), this.getClass()));
		
        // Download goes through the login proxy and, unlike the three actions above, is not
        // wrapped by the operator log factory.
        addAction(LoginActionProxyFactory.createLoginAction(context, this, new PluginDownloadAction(this)));
        
    }
	
	protected final BaseView createView() 
	{
		return new PluginManagerView(context,this).setCallBack(this);
	}

	protected final LogicBase createLogic() 
	{
		PluginManagerModel model = new PluginManagerModel(this,context);
		return model;
	}

	protected void onDestroy()
	{
		super.onDestroy();
		
		// Dismissing here keeps the dialog from outliving its activity's window.
		if(pluginDialog!=null)
		{
			pluginDialog.dissmissDialog();
		}

	}
}
