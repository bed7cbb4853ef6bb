/*
 * Loads one paged monthly ticket ranking for a rank type and lists it, opening a comic or cartoon
 * detail screen when a row is tapped. The rank type from newInstance selects one of three adapters
 * and is sent with every request for 20 rows. Responses pass through handleResponse to
 * renderRankList or showLoadState. Each load from initView, and each re-showing of the tab with an
 * unchanged period, also records a column id for statistics, with bursts of calls debounced. That
 * id is passed again, with the row position, when a row is tapped.
 */
package com.brinevik.cmdm.ui.rank;

import android.os.Bundle;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.rank.RankApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.rank.MonthlyTicketRankInfo;
import com.brinevik.cmdm.entity.rank.MonthlyTicketRankListBean;
import com.brinevik.cmdm.entity.rank.RankInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.rank.adapter.AnimationMonthlyTicketAdapter;
import com.brinevik.cmdm.ui.rank.adapter.BaseRankAdapter;
import com.brinevik.cmdm.ui.rank.adapter.BothMonthlyTicketAdapter;
import com.brinevik.cmdm.ui.rank.adapter.ComicMonthlyTicketAdapter;
import com.brinevik.cmdm.ui.rank.adapter.MonthlyTicketRankAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;

/**
 * 月票榜
 */
public class MonthlyTicketRankFragment extends BaseRankDetailFragment {
  private int rankType;
  private RankApiService rankApiService;
  private MonthlyTicketRankAdapter adapter;
  /**
   * Time of the last reportColumn call, updated even when the report was skipped; starting at 0
   * lets the first call through.
   */
  private long lastReportTime = 0;
  /**
   * Last reported column id; 0 means none, and taps then skip setting it.
   */
  private int columnId = 0;

  @Override
  protected BaseRankAdapter createAdapter() {
    return createRankAdapter();
  }

  public static MonthlyTicketRankFragment newInstance(int rankType) {
    MonthlyTicketRankFragment monthlyTicketFragment = new MonthlyTicketRankFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("rank_type", rankType);
    monthlyTicketFragment.setArguments(bundle);
    return monthlyTicketFragment;
  }

  @Override
  public void initView() {
    super.initView();
    PrintLog.e("lodz","initData");
    //栏目id统计(首次)
    reportColumn(rankType, lastRequestType);
  }

  @Override
  public void bindContentView(View contentView) {
    // rankType must be read before super.bindContentView, which builds the adapter from it through
    // createRankAdapter.
    rankType = getArguments().getInt("rank_type");
    rankApiService = ApiServiceManager.create(RankApiService.class);
    super.bindContentView(contentView);
    setNoDataText(getString(R.string.no_monthly_ticket_rank));
  }

  protected MonthlyTicketRankAdapter createRankAdapter() {
    // Types 2 and 4 get their own adapters; every other type, including 1 from the third tab, gets
    // the combined adapter.
    if (rankType == 2) {
      adapter = new ComicMonthlyTicketAdapter(getHostActivity());
    } else if (rankType == 4) {
      adapter = new AnimationMonthlyTicketAdapter(getHostActivity());
    } else {
      adapter = new BothMonthlyTicketAdapter(getHostActivity());
    }

    // Rows that are not MonthlyTicketRankInfo are ignored. For the rest, opus type 2 opens the
    // comic detail screen and any other type opens the cartoon one, both with the row's opus id
    // and getHwOpusId value.
    adapter.setOnItemClickListener(new BaseRankAdapter.OnRankItemClickListener() {
      @Override
      public void onItemClick(RankInfo rankInfo, int position) {
        if (rankInfo instanceof MonthlyTicketRankInfo) {
          if (columnId!= 0) {
            LogIdManager.getInstance().setColumnId(columnId, position);
          }
          MonthlyTicketRankInfo monthlyTicketRankInfo = (MonthlyTicketRankInfo) rankInfo;
          if (monthlyTicketRankInfo.getOpusType() == 2) {
            ComicsDetailActivity.start(getHostActivity(), monthlyTicketRankInfo.getOpusId(), monthlyTicketRankInfo.getHwOpusId());
          } else {
            CartoonDetailActivity.launch(getHostActivity(), monthlyTicketRankInfo.getOpusId(), monthlyTicketRankInfo.getHwOpusId());
          }
        }
      }
    });

    return adapter;
  }

  @Override
  protected void loadData(final int page) {
    rankApiService.opusMonthlyTicketRank(rankType, page, 20).subscribe(new ProgressSubscriber() {
      @Override
      protected void onNext(Object o, int code) {
        handleResponse((ResponseBean<MonthlyTicketRankListBean>) o, code);
      }

      @Override
      protected void onError(AppException e, int code, int retry_times) {
        showLoadState(page, e);
      }

      protected void handleResponse(ResponseBean<MonthlyTicketRankListBean> responseBean, int code) {
        if (responseBean != null && responseBean.isSuccess() && responseBean.getResult() != null) {
          renderRankList(responseBean.getResult(), page);
        } else {
          showLoadState(page, null);
        }
      }
    });
  }

  private void showLoadState(int page, AppException e) {
    // A failed first page always stops the pull-to-refresh indicator, and replaces the list with
    // an error only when it holds no rows.
    if (page == 1) {
      refreshLayout.finishRefresh();
      if (adapter.getCount() == 0) {
        if (e == null) {
          showApiError();
        } else {
          showError(e);
        }
      }
    } else {
      refreshLayout.finishRefreshLoadMore();
    }
  }

  protected void renderRankList(MonthlyTicketRankListBean response, int page) {
    int total = response.getTotal();
    if (total == 0) {
      if (page == 1) {
        refreshLayout.finishRefresh();
      } else {
        refreshLayout.finishRefreshLoadMore();
      }
      showNoData();
    } else {
      showContent();
      if (page == 1) {
        refreshLayout.finishRefresh();
        adapter.setItems(response.getRankList());
        // The no-more-data footer is reset on every first-page load.
        if (total > adapter.getCount()) {
          refreshLayout.setLoadMore(true);
          refreshLayout.removeNoMoreDataView(listView);
        } else {
          refreshLayout.setLoadMore(false);
          refreshLayout.removeNoMoreDataView(listView);
        }
      } else {
        refreshLayout.finishRefreshLoadMore();
        adapter.appendItems(response.getRankList());
        // Example: with a total of 45 and pages of 20, load-more stays on after 20 and 40 rows; at
        // 45 it turns off and the footer appears.
        refreshLayout.setLoadMore(total > adapter.getCount() ? true : false);
        if (adapter.getCount() >= total) {
          refreshLayout.setNoMoreDataView(listView);
        }
      }
      adapter.notifyDataSetChanged();
      // Only a successful render moves pageIndex, so the next load-more asks for the page after
      // this one.
      pageIndex = page + 1;
    }
  }

  @Override
  protected void onSameStatTabChange() {
    super.onSameStatTabChange();
    PrintLog.e("lodz","onSameStatTabChange");
    //栏目id统计(切换)
    reportColumn(rankType, lastRequestType);
  }

  /**
   * 统计栏目id
   */
  private void reportColumn(int rankType, int lastRequestType) {
    long now = System.currentTimeMillis();
    // Calls 200 ms or less after the previous call are dropped, and lastReportTime moves on every
    // call. So calls at 1000, 1150 and 1300 ms, with none in the 200 ms before 1000, report only
    // at 1000.
    if (now - lastReportTime > 200) {
      columnId = getColumnId(rankType, lastRequestType);
      if (columnId != 0) {
        LogIdManager.getInstance().setColumnId(columnId, 0);
        PrintLog.d("lodz", "栏目id ： " + columnId);
      }
    }
    lastReportTime = now;
  }

  /**
   * Chooses the id from rankType alone: 2, 4 and any other value each map to their own constant,
   * and lastRequestType does not change the result.
   */
  private int getColumnId(int rankType, int lastRequestType) {
    if (rankType == 2) {
      //漫画
      return 2060301;
    }
    if (rankType == 4) {

      //动画
      return 2060302;
    }
    //全部
    return 2060303;
  }

}
