/*
 * Runs the personal settings screen on the base activity: the base hooks create the view and
 * logic, three actions are registered for the view's requests, and init hands the launching intent
 * to the view before asking the logic to load the user. hideSoftInput closes the keyboard for the
 * focused window.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.melvenia.android.model.logic.PersonalSettingsLogic;
import com.melvenia.android.view.PersonalSettingsView;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

/**
 * 个人设置
 */
public class PersonalSettingsActivity extends BaseActivity{

	/**
	 * 隐藏软键盘
	 */
	void hideSoftInput() {
		// Hiding needs the focused view's window token, so nothing is hidden when no view has
		// focus.
		InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
		if (inputManager != null & inputManager.isActive() && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
    protected final BaseView createView() {
    	return new PersonalSettingsView(context).setCallBack(this);
    }

    @Override
    protected final LogicBase createLogic() {
        return new com.melvenia.android.model.logic.PersonalSettingsLogic(this);
    }
    
    /**
     * 设置Action 捆绑的activity
     */
    @Override
    protected final void setUpActions(){
        super.setUpActions();
        registerAction(new PersonalAvatarAction(this));
        registerAction(new PersonalGenderAction(this));
        registerAction(new PersonalSaveAction(this));
    }

    @Override
    protected final void onInit(Bundle saveInstance) {
    	super.onInit(saveInstance);
    	
        Intent intent = this.getIntent();
        // The intent reaches the view wrapped as result data with code 0, before the user load is
        // requested.
        ActionResult<Intent> intentResponse = new ActionResult<Intent>(0, intent);
        baseView.response(PersonalSettingsView.RESPONSE_INTENT, intentResponse);
        viewAction(PersonalSettingsLogic.LOAD_USER, null);
    }
}
