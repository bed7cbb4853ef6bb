/*
 * Shows a magic work's detail page. onResume copies the work's id, name, price and attention value
 * from the intent into static fields and, when the id is non-empty, asks for it to be loaded.
 * Load, order, attention, team and play actions are registered through the operator log factory,
 * and ordering is also behind a login proxy. Contacts chosen on another screen come back through
 * onActivityResult.
 */
package com.melvenia.android.controller.magic;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.android.model.logic.MagicDetailModel;
import com.melvenia.android.view.MagicDetailView;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

import java.util.ArrayList;

/**
 * 彩绘详情页面
 */
public class MagicDetailActivity extends BaseActivity {

	/**
	 * Static, so these values are shared by every instance and overwritten by whichever instance
	 * resumes last.
	 */
	public static String opusId;
	public static String opusName ;
	public static String opusPrice;
	public static String attention;
	
	ArrayList<PeopleSimple> checkedItems = new ArrayList<PeopleSimple>();//存放已经添加了的联系人

	protected final BaseView createView() {
		return new MagicDetailView(context,this).setCallBack(this);
	}

	protected final LogicBase createLogic() {
		MagicDetailModel model = new MagicDetailModel(this, this);
		return model;
	}
	
	
	protected final void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
	
	}
	
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        opusId = intent.getStringExtra("opusId");
        opusName = intent.getStringExtra("opusName");
        opusPrice = intent.getStringExtra("opusPrice");
        attention = intent.getStringExtra("attention");
        // Loading is skipped when the intent carried no id or an empty one.
        if(opusId!= null && !"".equals(opusId)){
        viewAction(5, opusId);
        }
    }

	
	protected final void registerActions() {
		super.registerActions();
		
		addAction(OperatorLogActionFactory.createAction(new MagicDetailLoadAction(this), this.getClass()));
		
		// The logged order action is wrapped again by the login proxy, so logging sits inside the
		// login check.
		Action action = (Action) OperatorLogActionFactory.createAction(new MagicDetailOrderAction(this), this.getClass());
        addAction(LoginActionProxyFactory.createLoginAction(context, this, action));
		
		addAction(OperatorLogActionFactory.createAction(new MagicDetailAttentionAction(this), this.getClass()));

		addAction(OperatorLogActionFactory.createAction(new MagicDetailTeamAction(this), this.getClass()));
		
		addAction(OperatorLogActionFactory.createAction(new MagicDetailPlayAction(this), this.getClass()));
	}

	protected void onDestroy() {
		super.onDestroy();
		if (baseView != null)
			((MagicDetailView) baseView).listener = null;
	
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Only resultCode 1 is handled; the request code is not checked and other results are
        // ignored. The old list is cleared, then replaced by the returned list, which is passed to
        // the view.
        switch (resultCode) 
        {
			case 1:
				if(checkedItems!=null && checkedItems.size()>0)
				{
					checkedItems.clear();
				}
				
				checkedItems = data.getParcelableArrayListExtra("checkItemsSimple");
				((MagicDetailView) baseView).setContacts(checkedItems);	
				break;
		}
	}
}
