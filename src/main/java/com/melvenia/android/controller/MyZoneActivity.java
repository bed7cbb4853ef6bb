/*
 * Drives the personal zone screen: the base activity builds the view and logic, setUpActions
 * registers the actions for the view's events, and every resume reloads content by firing the
 * refresh and column actions. Two actions are wrapped by the operator log factory with this class,
 * so their use is logged for this page. Resume also records this activity as the application's
 * current context.
 */
package com.melvenia.android.controller;

import android.os.Bundle;

import com.melvenia.android.view.MyZoneView;
import com.melvenia.app.CmdmApplication;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

/**
 * 我的空间
 */
@LogPage(Channel = LogChannelEnum.MY_SITE)
public class MyZoneActivity extends BaseActivity{

	CmdmApplication application;
	
	@Override
    protected final BaseView createView() {
    	return new MyZoneView(context).setCallBack(this);
    }

    @Override
    protected final LogicBase createLogic() {
        return new com.melvenia.android.model.logic.MyZoneLogic(this);
    }

    @Override
    protected final void onInit(Bundle saveInstance) {
    	super.onInit(saveInstance);
    }
	
    @Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, not only the first, so returning to the screen
		// reloads it.
		viewAction(MyZoneRefreshAction.ACTION_ID, null);
		viewAction(MyZoneColumnAction.ACTION_ID, null);
		
		   // 设置依赖对象
        application = CmdmApplication.getInstance();
        // Registers this activity's context as the current one on the application singleton.
        application.setCurrentActivityContext(context);
	}

    /**
     * 设置Action 捆绑的activity
     */
    @Override
    protected final void setUpActions(){
        super.setUpActions();
        registerAction(new MyZoneColumnAction(this));
        registerAction(new MyZoneSpinnerAction(this));
        registerAction(new MyZoneRefreshAction(this));
        registerAction(OperatorLogActionFactory.createAction(new MyZoneOpenAction(this),getClass()));
        registerAction(OperatorLogActionFactory.createAction(new MyZoneSelectAction(this),getClass()));
    }

}
