/*
 * Lets the user pick a number of votes for one work and submit them. initData requests the work's
 * vote detail with its channel id and opus id. onResult shows the totals, stores the user's
 * allowance and clamps the chosen count to it. The plus and minus buttons keep the count between 1
 * and the allowance. vote submits only one request at a time, guarded by the voting flag, which
 * every vote result clears.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.reward.VoteDetailInfo;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 投票页：以40071取作品的总票数、月票数、排名和用户可投票数；选好票数后以40072投票（参数channelId、
 * opusId、票数），成功后以40073打开投票成功页；"如何获得投票机会"以40074打开积分说明
 */
public class VoteView extends BasePresenter {

	private static final int ACTION_VOTE_DETAIL = 40071;
	private static final int ACTION_VOTE = 40072;
	private static final int ACTION_VOTE_SUCCESS = 40073;
	private static final int ACTION_JIFEN_INFO = 40074;

	private VoteAndRewardIntentInfo intentInfo;
	private TextView summaryView;
	private TextView allowedView;
	private TextView countView;

	/** 用户还可以投的票数，取到详情前为0 */
	private int allowedVote = 0;
	/**
	 * Chosen number of votes; it never drops below 1.
	 */
	private int voteCount = 1;
	/**
	 * Set while a vote request is in flight, so repeated taps on submit send only one request.
	 */
	private boolean voting = false;

	public VoteView(Context context, ActionDispatcher dispatcher, VoteAndRewardIntentInfo intentInfo) {
		super(context, dispatcher);
		this.intentInfo = intentInfo == null ? new VoteAndRewardIntentInfo() : intentInfo;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.vote_view;
	}

	@Override
	protected void initViews() {
		((TextView) findView(R.id.voteOpusName)).setText(intentInfo.opusName);
		summaryView = (TextView) findView(R.id.voteSummary);
		allowedView = (TextView) findView(R.id.voteAllowed);
		countView = (TextView) findView(R.id.voteCount);
		showCount();
	}

	@Override
	protected void initListeners() {
		findView(R.id.voteCountMinus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voteCount > 1) {
					voteCount--;
					showCount();
				}
			}
		});
		findView(R.id.voteCountPlus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the detail arrives allowedVote is 0, so plus does nothing.
				if (voteCount < allowedVote) {
					voteCount++;
					showCount();
				}
			}
		});
		findView(R.id.voteSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vote();
			}
		});
		findView(R.id.voteJifenInfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_JIFEN_INFO, null);
			}
		});
	}

	@Override
	protected void initData() {
		handleAction(ACTION_VOTE_DETAIL, new String[] {intentInfo.channelId, intentInfo.opusId});
	}

	private void vote() {
		if (voting) {
			return;
		}
		// Blocks submitting when the allowance is zero, the case where the clamp still leaves the
		// count at 1.
		if (allowedVote <= 0) {
			Toast.makeText(context, "您没有可投的票了", Toast.LENGTH_SHORT).show();
			return;
		}
		voting = true;
		handleAction(ACTION_VOTE, new String[] {intentInfo.channelId, intentInfo.opusId, String.valueOf(voteCount)});
	}

	private void showCount() {
		countView.setText(String.valueOf(voteCount));
	}

	private void showDetail(VoteDetailInfo info) {
		summaryView.setText("总票数" + info.opusTotalVote + "，本月" + info.opusMonthVote + "票，排名第" + info.opusRank);
		allowedVote = info.allowedVote;
		allowedView.setText("您还可以投" + allowedVote + "票");
		// Clamps the count into 1..allowedVote. With allowance 3, a count of 8 becomes 3. With
		// allowance 5, a count of 1 stays 1. With allowance 0 the count becomes 1, and vote
		// refuses to submit.
		voteCount = Math.max(1, Math.min(voteCount, allowedVote));
		showCount();
	}

	@Override
	public void onResult(int actionId, ActionResult<?> result) {
		// A null result still clears the voting flag for a vote request, so the submit button
		// works again.
		if (result == null) {
			if (actionId == ACTION_VOTE) {
				voting = false;
			}
			return;
		}
		if (actionId == ACTION_VOTE_DETAIL) {
			if (result.isOk()) {
				showDetail((VoteDetailInfo) result.getData());
			} else {
				summaryView.setText(RewardView.failText(result, "投票信息获取失败"));
			}
		} else if (actionId == ACTION_VOTE) {
			// Cleared before branching, so both success and failure allow a new submit.
			voting = false;
			if (result.isSuccess()) {
				// Only opens the success page; the counts on this page are not reloaded here.
				handleAction(ACTION_VOTE_SUCCESS, null);
			} else {
				Toast.makeText(context, RewardView.failText(result, "投票失败"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
