/*
 * Shows the reward ranking page. The activity reads the shared intentInfo plus the user's fee and
 * rank strings from the launching Intent's extras, and hands all three to a RewardRankView
 * presenter. createPresenter uses fields that initExtras fills, so it relies on the base class
 * calling initExtras first. Two actions are registered, and id 510000 closes the page.
 */
package com.melvenia.android.controller.reward;

import android.os.Bundle;

import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.android.model.handler.RewardActionHandler;
import com.melvenia.android.view.RewardRankView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 打赏排行页面
 * 
 *
 */
public class RewardRankActivity extends BaseActivity {
	
	private VoteAndRewardIntentInfo intentInfo=new VoteAndRewardIntentInfo();
	/**
	 * Bundle.getString returns null when a key is absent, so these empty defaults do not survive a
	 * launch that lacks the extras.
	 */
	private String userRewardFee="";
	private String userRewardRank="";

	
	
	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected void initExtras(Bundle saveInstanceState) {
		super.initExtras(saveInstanceState);
		initPresenter();
	}

	/**
	 * 读取Intent中的参数
	 *
	 */
	private void initPresenter(){
		// getExtras returns null for an Intent with no extras, and the next line would then throw.
		// Callers must always put the three keys.
		Bundle bundle = getIntent().getExtras();
		intentInfo=(VoteAndRewardIntentInfo) bundle.getSerializable("rewardIntentInfo");
		userRewardFee=bundle.getString("userRewardFee");
		userRewardRank=bundle.getString("userRewardRank");
	}
	
	@Override
	protected BasePresenter createPresenter() {
		return new RewardRankView(getHostContext(),this,intentInfo,userRewardFee,userRewardRank);
	}
	
	@Override
	protected ActionHandler createRequestHandler() {
		return new RewardActionHandler(getHostContext(), this);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		// 510000 is the same close id that RewardSuccessActivity registers.
		registerAction(new CloseRankAction(510000));
		registerAction(new ParamsAction(40054));
		
	}
	
	/**
	 * 关闭当前页面
	 * 
	 *
	 */
	private class CloseRankAction extends ActionBase<Object, Object> {

		public CloseRankAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// The params are cast but never read. Null passes the cast, but a non-array value
			// throws ClassCastException before finish is reached.
			finishRank((String[]) params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

		}

		public void finishRank(String[] params) {
			
			finish();
			
		}
	}
}
