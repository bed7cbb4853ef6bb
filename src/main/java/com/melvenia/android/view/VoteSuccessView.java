/*
 * Confirms a finished vote by naming the voted work and offers two ways out: 40070 goes on to the
 * vote-and-reward page, and 510000 closes. The title-bar back arrow and the close button both send
 * the same close action, so leaving is handled in one place.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.android.R;
import com.brinevik.framwork.BasePresenter;

/**
 * 投票成功页：显示投票的作品；"打赏"以40070回到投票打赏页，关闭为510000
 */
public class VoteSuccessView extends BasePresenter {

	private static final int ACTION_OPEN_VOTE_AND_REWARD = 40070;
	private static final int ACTION_CLOSE = 510000;

	private VoteAndRewardIntentInfo intentInfo;

	public VoteSuccessView(Context context, ActionDispatcher dispatcher, VoteAndRewardIntentInfo intentInfo) {
		super(context, dispatcher);
		// A null intent info is replaced by an empty one, so initViews can read opusName without a
		// null check.
		this.intentInfo = intentInfo == null ? new VoteAndRewardIntentInfo() : intentInfo;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.vote_success_view;
	}

	@Override
	protected void initTitleBar() {
		setTitleBar("投票成功", true, -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_CLOSE, null);
			}
		});
	}

	@Override
	protected void initViews() {
		((TextView) findView(R.id.voteSuccessText)).setText("已成功为《" + intentInfo.opusName + "》投票");
	}

	@Override
	protected void initListeners() {
		findView(R.id.voteSuccessReward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_OPEN_VOTE_AND_REWARD, null);
			}
		});
		findView(R.id.voteSuccessClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_CLOSE, null);
			}
		});
	}
}
