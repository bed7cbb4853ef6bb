/*
 * Shows the current user's vote and reward records one page at a time in a plain list, with a
 * "more" button that appends the next page. The activity registers a single action, ACTION_PAGE,
 * whose params hold a page number. The request handler turns it into a query_vote_record call with
 * page_size 20, and the presenter receives the outcome in onResult. The presenter keeps the shown
 * rows, the last page shown and a loadingMore flag set by the button; that flag decides whether a
 * result is appended or replaces the list as page 1.
 */
package com.melvenia.android.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.reward.OpusRewardRecordInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投票记录：按页列出当前用户的投票和打赏记录（内容、时间），可加载更多
 */
public class VoteRecordDetailActivity extends BaseActivity {

	/** 取一页记录 {页码} */
	public static final int ACTION_PAGE = 10000;
	/** 每页条数 */
	public static final int PAGE_SIZE = 20;

	@Override
	protected BasePresenter createPresenter() {
		return new VoteRecordView(this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new VoteRecordRequestHandler(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new ParamsAction(ACTION_PAGE));
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// The first load asks for page "1". loadingMore is still false here, so onResult treats
		// the result as a fresh first page and clears the rows.
		dispatchAction(ACTION_PAGE, new String[] {"1"});
	}

	@Override
	protected String getPageName() {
		return "voterecord";
	}

	private class VoteRecordView extends BasePresenter {
		private TextView stateView;
		private Button moreButton;
		private final List<String> rows = new ArrayList<String>();
		private ArrayAdapter<String> adapter;
		/**
		 * This is the last page shown successfully. It only advances when an appended page
		 * arrives, so after a failed "more" request the next tap asks for the same page again.
		 */
		private int page = 1;
		/**
		 * Only the more button sets this, and the top of onResult consumes it. The result that
		 * follows is therefore counted as an appended page.
		 */
		private boolean loadingMore = false;

		VoteRecordView(Context context, ActionDispatcher dispatcher) {
			super(context, dispatcher);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.myzone_simple_list;
		}

		@Override
		protected void initTitleBar() {
			setTitleBar("我的投票", true, -1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		@Override
		protected void initViews() {
			stateView = (TextView) findView(R.id.simple_list_state);
			stateView.setText("正在加载…");
			moreButton = (Button) findView(R.id.simple_list_more);
			adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
			((ListView) findView(R.id.simple_list)).setAdapter(adapter);
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingMore = true;
					// The button stays disabled until a result arrives, so page+1 is not requested
					// twice. For example, with page 2 shown, a tap requests "3".
					moreButton.setEnabled(false);
					handleAction(ACTION_PAGE, new String[] {String.valueOf(page + 1)});
				}
			});
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int actionId, ActionResult<?> result) {
			if (actionId != ACTION_PAGE) {
				return;
			}
			// The flag is read and reset before any failure return. This re-enables the button and
			// keeps the next result from being mistaken for an append.
			boolean more = loadingMore;
			loadingMore = false;
			moreButton.setEnabled(true);
			if (result == null || !result.isSuccess() || !(result.getData() instanceof BaseListBean)) {
				// On failure the rows already shown stay. The state line shows the result's
				// message, or a fixed fallback text when there is none.
				stateView.setText(result != null && result.message != null ? result.message : "投票记录加载失败");
				return;
			}
			BaseListBean<OpusRewardRecordInfo> bean = (BaseListBean<OpusRewardRecordInfo>) result.getData();
			// For example, with page 1 shown and more tapped, page becomes 2 and the new records
			// are added after the existing ones.
			if (more) {
				page++;
			} else {
				page = 1;
				rows.clear();
			}
			if (bean.list != null) {
				for (OpusRewardRecordInfo record : bean.list) {
					// Each record takes two lines: the reward message, then its date.
					rows.add(record.rewardMsg + "\n" + record.rewardDate);
				}
			}
			adapter.notifyDataSetChanged();
			stateView.setText(rows.isEmpty() ? "暂无投票记录" : "");
			// The button shows while pages remain. With sumPage 3 it is visible after pages 1 and
			// 2 and hidden at page 3; it is hidden whenever sumPage is 0 or 1.
			moreButton.setVisibility(page < bean.sumPage ? View.VISIBLE : View.GONE);
		}
	}

	private static class VoteRecordRequestHandler extends ActionHandler {
		private final BaseDao dao = new BaseDao();

		VoteRecordRequestHandler(ActionDispatcher dispatcher) {
			super(dispatcher);
		}

		@Override
		protected ActionResult onRequest(int actionId, String[] params) {
			if (actionId != ACTION_PAGE) {
				return null;
			}
			// Other action ids yield null. A page request sends cur_page, built from params via
			// BaseDao.param with "1" as its last argument, plus page_size, and parses the reply as
			// a BaseListBean of OpusRewardRecordInfo.
			return dao.getBean("query_vote_record", new TypeReference<BaseListBean<OpusRewardRecordInfo>>() {
			}, "cur_page", BaseDao.param(params, 0, "1"), "page_size", PAGE_SIZE);
		}
	}
}
