/*
 * Hosts the reward page inside a VoteAndRewardActivity. It builds a RewardView presenter and a
 * RewardActionHandler, and both share the constructor's intentInfo. initViews binds action objects
 * to numeric ids. Two of these actions open other reward screens by copying intentInfo and two
 * strings from a String[] into Intent extras, under the keys those activities read back. The
 * success action also closes the host activity.
 */
package com.melvenia.android.controller.reward;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.controller.vote.VoteAndRewardActivity;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.android.model.handler.RewardActionHandler;
import com.melvenia.android.view.RewardView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

public class RewardFragment extends BaseFragement {
	
	/**
	 * The constructor overwrites this default, so a null argument leaves the field null. The same
	 * reference is handed to the presenter and put into every Intent these actions send.
	 */
	private VoteAndRewardIntentInfo intentInfo=new VoteAndRewardIntentInfo();
	/**
	 * Kept so OpenSuccessAction can close the hosting vote/reward activity once the success page
	 * is started.
	 */
	private VoteAndRewardActivity hostActivity;

	public RewardFragment(Boolean cache, VoteAndRewardActivity activity, VoteAndRewardIntentInfo intentInfo) {
		super(cache);
		this.intentInfo=intentInfo;
		this.hostActivity = activity;
	}

	@Override
	protected String getStatPageName() {
		return "RewardFragment";
	}

	@Override
	protected BasePresenter createPresenter() {
		return new RewardView(getHostContext(), this,intentInfo);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new RewardActionHandler(getHostContext(), this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Each registration is keyed by its id, and one action type can serve several ids, as
		// ParamsAction does here.
		registerAction(new ParamsAction(40052));
		registerAction(new ParamsAction(40051));
		registerAction(new OpenRankAction(40056));
		registerAction(new OpenSuccessAction(40058));
	}
	
	/**
	 * 打开打赏排行页面
	 * 
	 */
	private class OpenRankAction extends ActionBase<Object, CartoonCatalogueItem> {

		public OpenRankAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			
			// params must be a String[] of at least two entries, with the fee at index 0 and the
			// rank at index 1. Null params throw NullPointerException, a shorter array throws
			// ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
			String[] paras = (String[]) params;
			String userRewardFee = paras[0];
			String userRewardRank =paras[1];
			Intent intent = new Intent(getHostContext(),
					RewardRankActivity.class);
			Bundle bundle = new Bundle();
			// These three keys are the ones RewardRankActivity reads back in its initPresenter.
			bundle.putSerializable("rewardIntentInfo", intentInfo);
			bundle.putString("userRewardFee", userRewardFee);
			bundle.putString("userRewardRank", userRewardRank);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
			
		}
	}
	/**
	 * 打开打赏成功页面
	 * 
	 *
	 */
	private class OpenSuccessAction extends ActionBase<Object, CartoonCatalogueItem> {

		public OpenSuccessAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// Null params are ignored, so no page opens and the host activity stays open.
			if (null != params) {
				String[] paras = (String[]) params;
				String propsId = paras[0];
				String times = paras[1];
				Intent intent = new Intent(getHostContext(),
						RewardSuccessActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("rewardIntentInfo", intentInfo);
				bundle.putString("propsId", propsId);
				bundle.putString("times", times);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing the host after startActivity takes the vote/reward screen off the back
				// stack, so backing out of the success page does not return to it.
				hostActivity.finish();
			}
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {

		}

	}
}
