/*
 * Shows the page after a reward. The activity reads intentInfo, propsId and times from the extras
 * that RewardFragment's success action writes, and builds a RewardSuccessView from intentInfo
 * alone. Its actions either navigate or send requests. The navigating actions close the page,
 * reopen the vote/reward page, or open the ranking. The requesting actions build a four-slot
 * String[] from intentInfo and fields or params, and pass it to RewardActionHandler under their
 * own action id. Each response comes back through actionBack to presenter.handleResult with that
 * same id, which lets the presenter tell the requests apart.
 */
package com.melvenia.android.controller.reward;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenia.android.controller.vote.VoteAndRewardActivity;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.android.model.handler.RewardActionHandler;
import com.melvenia.android.view.RewardSuccessView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 打赏成功页面
 * 
 *
 */
public class RewardSuccessActivity extends BaseActivity {
	
	private VoteAndRewardIntentInfo intentInfo=new VoteAndRewardIntentInfo();
	private String propsId="";
	private String times="";


	
	@Override
	protected String getPageName() {
		return "RewardSuccessActivity";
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
		Bundle bundle = getIntent().getExtras();
		intentInfo=(VoteAndRewardIntentInfo) bundle.getSerializable("rewardIntentInfo");
		// Only SubmitRewardAction uses propsId and times. A missing key leaves them null, which
		// TextUtils.isEmpty treats as empty.
		propsId=bundle.getString("propsId");
		times=bundle.getString("times");
	}
	
	@Override
	protected BasePresenter createPresenter() {
		return new RewardSuccessView(getHostContext(),this,intentInfo);
	}
	
	@Override
	protected ActionHandler createRequestHandler() {
		return new RewardActionHandler(getHostContext(), this);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		// 40056 is the same rank id RewardFragment uses, and 510000 is shared with
		// RewardRankActivity's close action.
		registerAction(new CloseSuccessAction(510000));
		registerAction(new OpenVoteAction(40050));
		registerAction(new OpenRewardRankAction(40056));
		registerAction(new SubmitRewardAction(40057));	
		registerAction(new ParamsAction(40053));
		registerAction(new SubmitPropsAction(10002));
		registerAction(new ParamsAction(40055));
	}
	
	
	
	/**
	 * 提交打赏，参数为channelid、opusid、道具id和次数
	 * 
	 */
	private class SubmitRewardAction extends
			ActionBase<Object, Object> {

		public SubmitRewardAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// The incoming params are ignored, and the request data comes only from this
			// activity's fields.
			submitReward((String[]) params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

			presenter.handleResult(getActionId(), result);
		}

		public void submitReward(String[] params) {
			// When intentInfo is null or propsId or times is null or empty, nothing is sent and
			// the result callback never fires. For example, propsId "3" with times "" sends no
			// request.
			if(null!=intentInfo&&!TextUtils.isEmpty(propsId)&&!TextUtils.isEmpty(times)){
			// The slot order is channelId, opusId, propsId, times, and the handler reads these by
			// position.
			String[] enterParam = new String[] {intentInfo.channelId,
					intentInfo.opusId, propsId, times };
			requestHandler.request(getActionId(), enterParam);
			}

		}
	}
	
	
	/**
	 * 通过道具id请求接口
	 * 
	 */
	private class SubmitPropsAction extends
			ActionBase {

		public SubmitPropsAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// Unlike the other actions, params here must be a single String holding the props id,
			// not an array.
			submitProps((String) params);
		}

		@Override
		public void actionBack(ActionResult result) {

			presenter.handleResult(getActionId(), result);
		}

		public void submitProps(String props) {
				// This uses the same four-slot layout as submitReward, but without its guard, so a
				// null intentInfo throws NullPointerException.
				String [] params=new String[4];
				//channelId
				params[0]=intentInfo.channelId;
				//作品ID
				params[1]=intentInfo.opusId;
				//道具ID
				params[2]=props;
				// The last slot is a fixed literal rather than the times field.
				params[3]="12";
				requestHandler.request(getActionId(), params);
		}
	}
	
	/**
	 * 
	 * 
	 * 打开打赏排行页
	 * 
	 */
	private class OpenRewardRankAction extends ActionBase<Object, CartoonCatalogueItem> {

		public OpenRewardRankAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			
			// This repeats RewardFragment's OpenRankAction: a String[] carries the fee at index 0
			// and the rank at index 1, with the same extras keys.
			String[] paras = (String[]) params;
			String userRewardFee = paras[0];
			String userRewardRank =paras[1];
			Intent intent = new Intent(getHostContext(),
					RewardRankActivity.class);
			Bundle bundle = new Bundle();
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
	 * 关闭当前页面
	 * 
	 */
	private class CloseSuccessAction extends ActionBase<Object, Object> {

		public CloseSuccessAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// The params are cast but unused, so only a non-array value can stop finish from
			// running.
			finishSuccess((String[]) params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

		}

		public void finishSuccess(String[] params) {
			
			finish();
			
		}
	}
	
	
	/**
	 * 跳转至投票打赏页面并关闭当前页面
	 * 
	 * 
	 */
	private class OpenVoteAction extends ActionBase<Object, CartoonCatalogueItem> {

		public OpenVoteAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			Intent intent = new Intent(getHostContext(),VoteAndRewardActivity.class);
			Bundle bundle = new Bundle();
			// The type is changed on the activity's own intentInfo object, not on a copy, before
			// it is sent.
			intentInfo.setType(1);
			// This key differs from the "rewardIntentInfo" key that the reward pages use.
			bundle.putSerializable("VoteAndRewardIntentInfo",intentInfo);
			intent.putExtras(bundle);
			
			startActivity(intent);
			// Finishing after the start removes this page from the back stack.
			finish();
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
			
		}
	}
}
