/*
 * Builds the screen from a view and a logic object handed to the base activity, then registers the
 * actions that receive the view's requests. Two of the actions are wrapped by the login proxy
 * factory before registration, so the wrapper, not the bare action, is what gets called. On init
 * the account load is requested, and each resume sends a resume event through the same action
 * path. Key presses go to the parent activity whenever this one is embedded in another.
 */
package com.melvenia.android.controller;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.model.logic.MoreLogic;
import com.melvenia.android.view.MoreView;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.log.ViewActionParam;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity{

    @Override
    protected final BaseView createView() {
    	return new MoreView(context).setCallBack(this);
    }

    @Override
    protected final LogicBase createLogic() {
        return new com.melvenia.android.model.logic.MoreLogic(this);
    }
    
    /**
     * 设置Action 捆绑的activity
     */
    @Override
    protected final void setUpActions(){
        // Base registrations run first, so this screen's own actions are added after them.
        super.setUpActions();
        registerAction(new MoreLoadAction(this));
        registerAction(new MoreResumeAction(this));
        registerAction(new MoreItemClickAction(this));
        // The factory's return value is cast to Action and registered in place of the bare action.
        Action a = (Action) LoginActionProxyFactory.createLoginAction(context, this, new MoreAccountAction(this));
        registerAction(a);
        a = (Action) LoginActionProxyFactory.createLoginAction(context, this, new MoreBindAction(this));
        registerAction(a);
    }

    @Override
    protected final void onInit(Bundle saveInstance) {
    	super.onInit(saveInstance);
        // The account request goes out once per init, through the action registered for
        // MoreLogic.LOAD_ACCOUNT.
        viewAction(MoreLogic.LOAD_ACCOUNT,ViewActionParam.getInstance(null, true));
    }

	@Override
	protected void onResume()
	{
	    super.onResume();
	    // Each resume forwards the lifecycle event as the action's data.
	    viewAction(1048578,com.melvenia.common.event.ActivityLifeEvent.onResume);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When hosted inside a parent, the parent handles the key and its result is returned
        // unchanged.
        if (getParent() != null) {
            String message = "onKeyDown to parent " + keyCode;
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
