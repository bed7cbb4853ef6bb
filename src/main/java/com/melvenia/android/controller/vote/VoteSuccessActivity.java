/*
 * Shows the result page after a vote, using the VoteAndRewardIntentInfo that VoteFragment stores
 * under "voteIntentInfo". Action 510000 only closes the page. Action 40070 reuses the same info
 * object to open VoteAndRewardActivity, then closes this page.
 */
package com.melvenia.android.controller.vote;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.android.view.VoteSuccessView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class VoteSuccessActivity extends BaseActivity{

	private VoteAndRewardIntentInfo intentInfo=new VoteAndRewardIntentInfo();
	
	@Override
	protected void initExtras(Bundle savedInstanceState) {
		super.initExtras(savedInstanceState);
		initPresenter();
	}
	
	private void initPresenter(){
		// getExtras() must be non-null here; a missing key leaves intentInfo null, and
		// VoteSuccessView then receives null.
		intentInfo=(VoteAndRewardIntentInfo) getIntent().getExtras().getSerializable("voteIntentInfo");
		
	}
	
	
	@Override
	protected String getPageName() {
		return "VoteSuccessActivity";
	}

	@Override
	protected BasePresenter createPresenter() {
		return new VoteSuccessView(this, this, intentInfo);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new FinishAction(510000));
		registerAction(new OpenVoteAndRewardAction(40070));
	}
	
	private class OpenVoteAndRewardAction extends ActionBase<Object, CartoonCatalogueItem> {
		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
		}

		@Override
		public void action(Object param) {
			Intent intent=new Intent(getHostContext(),VoteAndRewardActivity.class);
			Bundle bundle=new Bundle();
			// setType changes the shared intentInfo before it is serialized, so
			// VoteAndRewardActivity receives type 2 and this activity's own object keeps it too.
			intentInfo.setType(2);
			bundle.putSerializable("VoteAndRewardIntentInfo", intentInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		public OpenVoteAndRewardAction(int aType) {
			super(aType);
		}
	}
	
	private class FinishAction extends ActionBase<Object, Object> {
		@Override
		public void actionBack(ActionResult<Object> result) {
		}

		@Override
		public void action(Object param) {
			// param must be a String[] or null for the cast to succeed; finishOnResult ignores the
			// array and only calls finish.
			finishOnResult((String[]) param);
		}
		public FinishAction(int aType) {
			super(aType);
		}
		public void finishOnResult(String[] result) {
			finish();
		}
	}
}
