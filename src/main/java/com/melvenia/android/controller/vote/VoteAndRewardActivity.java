/*
 * Hosts a tab screen with a single reward tab for the work named in the received
 * VoteAndRewardIntentInfo. initExtras replaces the intentInfo field with the object from the
 * launching intent. createPresenter and buildFragments both read that field, so until it is
 * replaced they see the default instance from the field initializer.
 */
package com.melvenia.android.controller.vote;

import android.os.Bundle;

import com.melvenia.android.controller.base.BaseTabActivity;
import com.melvenia.android.controller.reward.RewardFragment;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class VoteAndRewardActivity extends BaseTabActivity{

	private VoteAndRewardIntentInfo intentInfo=new VoteAndRewardIntentInfo();
	
	@Override
	protected void initExtras(Bundle savedInstanceState) {
		super.initExtras(savedInstanceState);
		initPresenter();
	}
	
	private void initPresenter(){
		// The key must match the one the sender writes, as VoteSuccessActivity does; if the key is
		// absent, getSerializable returns null and intentInfo becomes null.
		intentInfo=(VoteAndRewardIntentInfo) getIntent().getExtras().getSerializable("VoteAndRewardIntentInfo");
		
	}
	
	@Override
	protected String getPageName() {
		return "VoteAndRewardActivity";
	}

	@Override
	protected ArrayList<BaseFragement> buildFragments(
			List<FragmentNode> fragmentNodes, Object extras) {
		ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();
		// Exactly one fragment is built, matching the single node from createFragmentNodes;
		// whether it shows in reward mode comes from intentInfo.isReward().
		fragments.add(new RewardFragment(intentInfo.isReward(),this,intentInfo));
		return fragments;
	}

	@Override
	protected BasePresenter createPresenter() {
		ArrayList<FragmentNode> fragmentNodes = createFragmentNodes(null);
		tabView = new VoteTabPresenter(getHostContext(), this, getSupportFragmentManager(), fragmentNodes, false,this,intentInfo.opusName);
		return tabView;
	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object extras) {
		ArrayList<FragmentNode> fragmentNodes=new ArrayList<FragmentNode>();
		// Only one node is created, so the tab bar holds a single tab titled with the reward
		// string.
		FragmentNode fragmentNode1=new FragmentNode(10022, "1", ResourceUtil.getString(R.string.reward));
		fragmentNodes.add(fragmentNode1);
		return fragmentNodes;
	}
}
