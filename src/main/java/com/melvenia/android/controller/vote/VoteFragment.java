/*
 * Fragment for the voting step, bound to one VoteAndRewardIntentInfo that it hands to its VoteView
 * presenter and forwards when a vote succeeds. initViews registers four action ids: two go to
 * ParamsAction, 40073 moves on to VoteSuccessActivity and 40074 opens JifenmanbiInfoActivity.
 */
package com.melvenia.android.controller.vote;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.controller.JifenmanbiInfoActivity;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.android.model.handler.VoteRequestHandler;
import com.melvenia.android.view.VoteView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

public class VoteFragment extends BaseFragement{
	private VoteAndRewardIntentInfo intentInfo;

	/**
	 * The passed intentInfo is what the presenter and the success page receive.
	 */
	public VoteFragment(Boolean cache, VoteAndRewardIntentInfo intentInfo) {
		super(cache);
		this.intentInfo = intentInfo;
	}
	@Override
	protected BasePresenter createPresenter() {
		return new VoteView(getHostContext(), this,intentInfo);
	}
	@Override
	protected ActionHandler createRequestHandler() {
		return new VoteRequestHandler(getHostContext(), this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Both 40071 and 40072 are routed to separate ParamsAction instances; anything that fires
		// these actions must use the same numbers.
		registerAction(new ParamsAction(40071));
		registerAction(new ParamsAction(40072));
		registerAction(new VoteSuccessAction(40073));
		registerAction(new JifenInfoAction(40074));
	}
	
	/**
	 * Opens JifenmanbiInfoActivity without finishing, so pressing back returns to this screen;
	 * actionBack is empty because no result is handled.
	 */
	private class JifenInfoAction extends ActionBase<Object, CartoonCatalogueItem> {
		public JifenInfoAction(int actionid) {
			super(actionid);
		}
		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
		}

		@Override
		public void action(Object param) {
			Intent intent = new Intent(getHostContext(), JifenmanbiInfoActivity.class);
			intent.putExtra("key", "8");
			startActivity(intent);
		}
	}
	
	private class VoteSuccessAction extends ActionBase<Object, CartoonCatalogueItem> {
		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
		}

		@Override
		public void action(Object param) {
			Intent intent=new Intent(getHostContext(), VoteSuccessActivity.class);
			Bundle bundle=new Bundle();
			// The key "voteIntentInfo" is the one VoteSuccessActivity reads in initPresenter, so
			// the two must stay in step.
			bundle.putSerializable("voteIntentInfo", intentInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing the host activity takes the voting screen off the back stack, so leaving
			// the success page does not come back here.
			getActivity().finish();
		}
		public VoteSuccessAction(int aType) {
			super(aType);
		}
	}
	
}
