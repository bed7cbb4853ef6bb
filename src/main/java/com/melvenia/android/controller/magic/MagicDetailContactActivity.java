/*
 * Hosts the contact and address entry screen. It pairs a MagicDetailContactView with a
 * MagicDetailModel, registers a logged save action and dispatches view action 6 at init.
 */
package com.melvenia.android.controller.magic;

import android.os.Bundle;

import com.melvenia.android.model.logic.MagicDetailModel;
import com.melvenia.android.view.MagicDetailContactView;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

/**
 * 填写联系人及地址页面
 */
public class MagicDetailContactActivity extends BaseActivity {
	
	protected final BaseView createView() {
		return new MagicDetailContactView(context,this).setCallBack(this);
	}

	protected final LogicBase createLogic() {
		MagicDetailModel model = new MagicDetailModel(this,context);
		return model;
	}
 	
	protected final void registerActions() {
        super.registerActions();
		addAction(OperatorLogActionFactory.createAction(new SaveContactAction(this), this.getClass()));
	}
	
	protected final void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		// Dispatched right after base init, so it fires once per creation rather than on every
		// resume.
		viewAction(6, null);
	}
	
	protected void onDestroy() {
		// The view's own destroy runs first, then the base teardown.
		if (baseView != null)
			((MagicDetailContactView) baseView).destroy();
		super.onDestroy();		
	}
}
