/*
 * Runs a two-step sequence. initData submits the reward; a successful submit stores the user's
 * total and rank, reveals the rank view and requests the top list for this work's channel and
 * opus. The stored total and rank go with the action that opens the full ranking. A failed submit
 * only updates the status text, and the rank view stays hidden.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvenia.android.model.bean.reward.RewardSuccessDetailInfo;
import com.melvenia.android.model.bean.reward.UserRewardRankListInfo;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.app.view.RewardSuccessUserRankView;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;

/**
 * 打赏成功页：打开即以40057提交打赏（道具和次数由页面从Intent取得），成功后显示用户的打赏额和名次，
 * 再以40053取打赏榜前几名；查看更多以40056打开排行页，再打赏一次为40050，关闭为510000
 */
public class RewardSuccessView extends BasePresenter {

	private static final int ACTION_OPEN_REWARD = 40050;
	private static final int ACTION_TOP_RANK = 40053;
	private static final int ACTION_OPEN_RANK = 40056;
	private static final int ACTION_SUBMIT_REWARD = 40057;
	private static final int ACTION_CLOSE = 510000;

	private VoteAndRewardIntentInfo intentInfo;
	private TextView stateView;
	private RewardSuccessUserRankView rankView;

	/** 打赏成功后用户在本作品的打赏总额和名次 */
	private String userRewardFee = "";
	/**
	 * Both start empty and are filled only by a successful submit, which is also when the rank
	 * view with its look-more button becomes visible.
	 */
	private String userRewardRank = "";

	public RewardSuccessView(Context context, ActionDispatcher dispatcher, VoteAndRewardIntentInfo intentInfo) {
		super(context, dispatcher);
		// A null intent info becomes an empty one, so the opus name, channel and opus reads have
		// an object.
		this.intentInfo = intentInfo == null ? new VoteAndRewardIntentInfo() : intentInfo;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reward_success_view;
	}

	@Override
	protected void initTitleBar() {
		setTitleBar(context.getString(R.string.reward), true, -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_CLOSE, null);
			}
		});
	}

	@Override
	protected void initViews() {
		stateView = (TextView) findView(R.id.rewardSuccessState);
		((TextView) findView(R.id.rewardSuccessOpusName)).setText(intentInfo.opusName);
		rankView = (RewardSuccessUserRankView) findView(R.id.rewardSuccessRankView);
		// Hidden until the submit succeeds.
		rankView.setVisibility(View.GONE);
		stateView.setText("正在提交打赏…");
	}

	@Override
	protected void initListeners() {
		rankView.setOnRewardSuccessUserRankViewListener(new RewardSuccessUserRankView.OnRewardSuccessUserRankViewListener() {
			@Override
			public void onClickLookMoreButton(View v) {
				handleAction(ACTION_OPEN_RANK, new String[] {userRewardFee, userRewardRank});
			}
		});
		findView(R.id.rewardSuccessAgain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_OPEN_REWARD, null);
			}
		});
		findView(R.id.rewardSuccessClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_CLOSE, null);
			}
		});
	}

	@Override
	protected void initData() {
		handleAction(ACTION_SUBMIT_REWARD, null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		if (result == null) {
			return;
		}
		if (actionId == ACTION_SUBMIT_REWARD) {
			if (result.isOk()) {
				RewardSuccessDetailInfo info = (RewardSuccessDetailInfo) result.getData();
				userRewardFee = info.userRewardFee;
				userRewardRank = info.userRewardRank;
				stateView.setText("打赏成功");
				rankView.setVisibility(View.VISIBLE);
				rankView.showUserRewardData(userRewardFee, userRewardRank);
				// The top list is requested only after a successful submit.
				handleAction(ACTION_TOP_RANK, new String[] {intentInfo.channelId, intentInfo.opusId});
			} else {
				stateView.setText("打赏失败：" + RewardView.failText(result, "请稍后再试"));
			}
		} else if (actionId == ACTION_TOP_RANK && result.isOk()) {
			ArrayList<UserRewardRankListInfo> list = ((BaseListBean<UserRewardRankListInfo>) result.getData()).list;
			// A null list is replaced by an empty one before it reaches the rank view.
			rankView.addUserRankItem(list == null ? new ArrayList<UserRewardRankListInfo>() : list);
		}
	}
}
