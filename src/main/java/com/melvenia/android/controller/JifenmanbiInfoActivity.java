/*
 * Shows vote info for the key passed in the launch Intent. createPresenter reads the key and gives
 * it to VoteInfoView. After the view is set up, the presenter enters operate state 1 and action
 * 10000 is dispatched with the key. VoteInfoAction wraps the key for VoteInfoDataSource and
 * returns the PersonOrder result to the presenter.
 */
package com.melvenia.android.controller;

import android.os.Bundle;

import com.melvenia.android.model.bean.purchase.PersonOrder;
import com.melvenia.android.model.datasource.VoteInfoDataSource;
import com.melvenia.android.view.VoteInfoView;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class JifenmanbiInfoActivity extends BaseActivity {
    private String voteKey;
	@Override
	protected BasePresenter createPresenter() {
        // voteKey is set only once createPresenter has run. A missing extra leaves it null, so the
        // request carries a null key and the page name ends in "null".
        voteKey = getIntent().getStringExtra("key");
		return new VoteInfoView(getHostContext(), this,voteKey,this);
	}
	@Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);
        presenter.setOperateState(1);
        // The key dispatched here is the one read in createPresenter.
        dispatchAction(10000, voteKey);
    }
    @Override
    protected ActionHandler createRequestHandler() {

        return new VoteInfoDataSource(this,false,"");
    }
    @Override
    protected void initListeners() {
        super.initListeners();
        registerAction(new VoteInfoAction(10000));
    }

    private class VoteInfoAction implements
    ActionCallback<Object, PersonOrder> {
    	private int actionId;
    	
		public VoteInfoAction(int id) {
			actionId = id;
		}

		@Override
		public int getActionId() {
			 return actionId;
		}

		@Override
		public void action(Object object) {
            // The argument must be a String or null; it becomes a one-element key array, so "1"
            // becomes {"1"}.
            String id = (String) object;
            String[] keys = {id};
            requestHandler.request(actionId,keys);
		}

		@Override
		public void actionBack(ActionResult<PersonOrder> result) {
            presenter.onActionResult(actionId, result);
		  }

	}
	
	@Override
	protected String getPageName() {
		// Appends the key so each vote page is named separately, for example
		// "jifenmanbiVoteinfo:1".
		return "jifenmanbiVoteinfo:" + voteKey;
	}
}
