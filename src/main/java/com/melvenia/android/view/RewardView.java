/*
 * Shows the reward page for one work. On start it requests the reward summary and the props list,
 * both with the same channel and work ids, and fills the summary text and a radio group of props
 * from the results. Picking a prop or pressing minus or plus updates the shared selection fields
 * (id, fee, unit, times), and showTimes recomputes the total from them. Submit needs a selected
 * prop and dispatches the success action with the prop id and the count. The rank entry dispatches
 * the rank action with two empty strings.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.reward.RewardDetailInfo;
import com.melvenia.android.model.bean.reward.RewardPropsInfo;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.app.view.PropsCustomRadioGroup;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.List;

/**
 * 打赏页：显示作品的打赏概况（40051）和可选道具（40052），选好道具和次数后以40058打开打赏成功页
 * （参数为道具id、次数），点击打赏榜以40056打开排行页
 */
public class RewardView extends BasePresenter {

	private static final int ACTION_REWARD_DETAIL = 40051;
	private static final int ACTION_PROPS_LIST = 40052;
	private static final int ACTION_OPEN_RANK = 40056;
	private static final int ACTION_OPEN_SUCCESS = 40058;

	/** 一次打赏最多的次数 */
	private static final int MAX_TIMES = 99;

	/**
	 * Never null after construction: a null argument is replaced by an empty info, so initViews
	 * and initData read its fields directly.
	 */
	private VoteAndRewardIntentInfo intentInfo;

	private TextView summaryView;
	private PropsCustomRadioGroup propsGroup;
	private TextView propsEmptyView;
	private TextView timesView;
	private TextView totalFeeView;

	/** 选中的道具，没有选时为null */
	private String selectedPropsId;
	/**
	 * Fee of the selected prop as parsed by parseInt, so a non-numeric fee becomes 0 and the total
	 * shows 0.
	 */
	private int selectedPropsFee;
	private String selectedPropsUnit = "";
	/**
	 * The minus and plus buttons keep this between 1 and MAX_TIMES. It is not reset when another
	 * prop is picked.
	 */
	private int times = 1;

	public RewardView(Context context, ActionDispatcher dispatcher, VoteAndRewardIntentInfo intentInfo) {
		super(context, dispatcher);
		this.intentInfo = intentInfo == null ? new VoteAndRewardIntentInfo() : intentInfo;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reward_view;
	}

	@Override
	protected void initViews() {
		((TextView) findView(R.id.rewardOpusName)).setText(intentInfo.opusName);
		((TextView) findView(R.id.rewardOpusAuthor)).setText(intentInfo.authorName);
		summaryView = (TextView) findView(R.id.rewardSummary);
		propsGroup = (PropsCustomRadioGroup) findView(R.id.rewardPropsGroup);
		propsEmptyView = (TextView) findView(R.id.rewardPropsEmpty);
		timesView = (TextView) findView(R.id.rewardTimes);
		totalFeeView = (TextView) findView(R.id.rewardTotalFee);
		// Called here so the count shows 1 and the total is blank before any prop arrives.
		showTimes();
	}

	@Override
	protected void initListeners() {
		propsGroup.setOnPropsSelectListener(new PropsCustomRadioGroup.onPropsSelectListener() {
			@Override
			public void select(String propsFee, String propsId, String propsName, String propsUnit) {
				selectProps(propsId, propsFee, propsUnit);
			}
		});
		findView(R.id.rewardTimesMinus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (times > 1) {
					times--;
					showTimes();
				}
			}
		});
		findView(R.id.rewardTimesPlus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (times < MAX_TIMES) {
					times++;
					showTimes();
				}
			}
		});
		findView(R.id.rewardRankEntry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 用户自己的打赏额和名次只在打赏成功后才知道，这里为空
				handleAction(ACTION_OPEN_RANK, new String[] {"", ""});
			}
		});
		findView(R.id.rewardSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, submit only shows a toast. This happens when the props
				// result gave no list or an empty one.
				if (selectedPropsId == null) {
					Toast.makeText(context, "请选择打赏的道具", Toast.LENGTH_SHORT).show();
					return;
				}
				handleAction(ACTION_OPEN_SUCCESS, new String[] {selectedPropsId, String.valueOf(times)});
			}
		});
	}

	@Override
	protected void initData() {
		// Both requests take the same two parameters, channel id then work id, and their results
		// come back through onResult.
		String[] params = new String[] {intentInfo.channelId, intentInfo.opusId};
		handleAction(ACTION_REWARD_DETAIL, params);
		handleAction(ACTION_PROPS_LIST, params);
	}

	private void selectProps(String propsId, String propsFee, String propsUnit) {
		selectedPropsId = propsId;
		selectedPropsFee = parseInt(propsFee);
		selectedPropsUnit = propsUnit == null ? "" : propsUnit;
		showTimes();
	}

	private void showTimes() {
		timesView.setText(String.valueOf(times));
		if (selectedPropsId == null) {
			totalFeeView.setText("");
		} else {
			// Example: fee "10", times 3 and unit "币" give "共30币".
			totalFeeView.setText("共" + (selectedPropsFee * times) + selectedPropsUnit);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		if (result == null) {
			return;
		}
		switch (actionId) {
			case ACTION_REWARD_DETAIL:
				if (result.isOk()) {
					showSummary((RewardDetailInfo) result.getData());
				} else {
					summaryView.setText(failText(result, "打赏信息获取失败"));
				}
				break;
			case ACTION_PROPS_LIST:
				List<RewardPropsInfo> props = null;
				if (result.isOk()) {
					// The list is read only when isOk() is true; otherwise props stays null and
					// showProps shows the empty text.
					props = ((BaseListBean<RewardPropsInfo>) result.getData()).list;
				}
				// When isSuccess() is true the empty text is the no-props message; otherwise
				// failText gives the server message or the default failure text.
				showProps(props, result.isSuccess() ? "暂无可打赏的道具" : failText(result, "道具获取失败"));
				break;
			default:
				break;
		}
	}

	private void showSummary(RewardDetailInfo info) {
		// Picks one of three texts by status: no rewards yet; count and sum without a rank; or,
		// for any other status, count, sum and rank position.
		switch (info.opusStatus) {
			case RewardDetailInfo.OPUS_STATUS_NO_REWARD:
				summaryView.setText("还没有人打赏，快来做第一个打赏的人吧");
				break;
			case RewardDetailInfo.OPUS_STATUS_NO_RANK:
				summaryView.setText("已获打赏" + info.opusRewardFrequency + "次，共" + info.opusRewardSum);
				break;
			default:
				summaryView.setText("已获打赏" + info.opusRewardFrequency + "次，共" + info.opusRewardSum
						+ "，打赏榜第" + info.opusRankNum + "名");
				break;
		}
	}

	private void showProps(List<RewardPropsInfo> props, String emptyText) {
		if (props == null || props.isEmpty()) {
			propsEmptyView.setText(emptyText);
			propsEmptyView.setVisibility(View.VISIBLE);
			return;
		}
		propsEmptyView.setVisibility(View.GONE);
		for (RewardPropsInfo p : props) {
			propsGroup.addPropsRadioButton(p.propsFee, p.propsId, p.propsName, p.propsUnit, p.propsImageUrl);
		}
		// 默认选中第一个道具
		propsGroup.selectRadioButton(0);
		// The first prop is also copied into the selection fields, so the total appears and submit
		// works without a tap.
		RewardPropsInfo first = props.get(0);
		selectProps(first.propsId, first.propsFee, first.propsUnit);
	}

	/**
	 * Returns the result's message when it is non-empty, else the given default.
	 */
	static String failText(ActionResult<?> result, String defaultText) {
		return TextUtils.isEmpty(result.message) ? defaultText : result.message;
	}

	/**
	 * Any parse failure, including a null value, gives 0. For example, " 12 " gives 12 and "12.5"
	 * gives 0.
	 */
	static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
