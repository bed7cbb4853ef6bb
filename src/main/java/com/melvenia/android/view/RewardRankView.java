/*
 * Pages through the reward leaderboard. loadNextPage is the only place that sends the list
 * request; initData calls it once, and the scroll listener calls it whenever the end of the list
 * is visible. loading blocks overlapping requests, and loadedPage with sumPage blocks requests
 * past the last page. onResult appends each page to ranks, which the adapter reads. A failure sets
 * sumPage to loadedPage, which ends automatic paging.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.reward.UserRewardRankListInfo;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.image.ImageLoader;
import com.brinevik.framwork.image.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏排行页：上方是用户自己的打赏额和名次（页面传入，为空时不显示），下面分页列出打赏榜（40054，
 * 参数channelId、opusId、页码；滑到底部取下一页）；返回为510000
 */
public class RewardRankView extends BasePresenter {

	private static final int ACTION_RANK_LIST = 40054;
	private static final int ACTION_CLOSE = 510000;

	private VoteAndRewardIntentInfo intentInfo;
	private String userRewardFee;
	private String userRewardRank;

	private TextView emptyView;
	private final List<UserRewardRankListInfo> ranks = new ArrayList<UserRewardRankListInfo>();
	private RankAdapter adapter;
	/**
	 * The count of pages appended so far; the next request asks for loadedPage + 1.
	 */
	private int loadedPage = 0;
	/**
	 * Starts at 1 so the first request passes the guard; each successful result replaces it.
	 */
	private int sumPage = 1;
	private boolean loading = false;

	public RewardRankView(Context context, ActionDispatcher dispatcher, VoteAndRewardIntentInfo intentInfo,
			String userRewardFee, String userRewardRank) {
		super(context, dispatcher);
		// A null intent info becomes an empty one, so later field reads have an object.
		this.intentInfo = intentInfo == null ? new VoteAndRewardIntentInfo() : intentInfo;
		this.userRewardFee = userRewardFee;
		this.userRewardRank = userRewardRank;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reward_rank_view;
	}

	@Override
	protected void initTitleBar() {
		setTitleBar(context.getString(R.string.opus_reward_rank), true, -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_CLOSE, null);
			}
		});
	}

	@Override
	protected void initViews() {
		TextView userView = (TextView) findView(R.id.rewardRankUser);
		// Both values must be non-empty; a fee with an empty rank hides the line.
		if (!TextUtils.isEmpty(userRewardFee) && !TextUtils.isEmpty(userRewardRank)) {
			userView.setVisibility(View.VISIBLE);
			userView.setText("我的打赏：" + context.getString(R.string.reward_money, userRewardFee)
					+ "，第" + userRewardRank + "名");
		} else {
			userView.setVisibility(View.GONE);
		}
		emptyView = (TextView) findView(R.id.rewardRankEmpty);
		ListView listView = (ListView) findView(R.id.rewardRankList);
		adapter = new RankAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount > 0 skips an empty list. This can fire on many scroll callbacks
				// in a row, and the guards in loadNextPage keep it to one request at a time.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNextPage();
				}
			}
		});
	}

	@Override
	protected void initData() {
		loadNextPage();
	}

	private void loadNextPage() {
		// Example: loadedPage 2 with sumPage 2 returns; loadedPage 1 with sumPage 3 requests page
		// 2.
		if (loading || loadedPage >= sumPage) {
			return;
		}
		loading = true;
		handleAction(ACTION_RANK_LIST, new String[] {intentInfo.channelId, intentInfo.opusId,
				String.valueOf(loadedPage + 1)});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		if (actionId != ACTION_RANK_LIST || result == null) {
			return;
		}
		// Cleared for both outcomes, so the next scroll can request again.
		loading = false;
		if (result.isOk()) {
			BaseListBean<UserRewardRankListInfo> bean = (BaseListBean<UserRewardRankListInfo>) result.getData();
			loadedPage++;
			// max keeps sumPage at least loadedPage. Example: a sumPage of 0 after page 1 gives 1,
			// which stops further requests.
			sumPage = Math.max(bean.sumPage, loadedPage);
			if (bean.list != null) {
				ranks.addAll(bean.list);
			}
			adapter.notifyDataSetChanged();
			// The empty text is set each time but shows only when no ranks exist.
			emptyView.setVisibility(ranks.isEmpty() ? View.VISIBLE : View.GONE);
			emptyView.setText("还没有人打赏");
		} else {
			// 失败后不再自动翻页
			sumPage = loadedPage;
			// Pages already loaded stay visible; the error shows only when nothing was loaded.
			if (ranks.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(RewardView.failText(result, "打赏榜获取失败"));
			}
		}
	}

	private class RankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ranks.size();
		}

		@Override
		public Object getItem(int position) {
			return ranks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates only when no recycled view is given; reused rows get every field and the
			// avatar set again.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.reward_rank_item, parent, false);
			}
			UserRewardRankListInfo info = ranks.get(position);
			((TextView) view.findViewById(R.id.userRankNum)).setText(info.rewardSeq);
			((TextView) view.findViewById(R.id.userName)).setText(info.userName);
			((TextView) view.findViewById(R.id.userRewardAmount)).setText(
					context.getString(R.string.reward_money, info.rewardFee));
			ImageLoader.loadImage(info.userIconUrl, (NetworkImageView) view.findViewById(R.id.userAvatar),
					R.drawable.avatar_def);
			return view;
		}
	}
}
