/*
 * Loads one paged reward ranking list for a single opus type and shows it in the list that
 * BaseRankDetailFragment sets up. The type arrives in the arguments bundle from newInstance, picks
 * the adapter, and is sent with every request for a page of 20 rows. A usable response goes to
 * renderRankList, which fills or extends the adapter and advances pageIndex. Anything else goes to
 * showLoadState, which ends the refresh indicators or shows an error when nothing is listed yet.
 */
package com.brinevik.cmdm.ui.rank;

import android.os.Bundle;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.rank.RankApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.rank.OpusRankListBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.rank.adapter.AnimationAwardAdapter;
import com.brinevik.cmdm.ui.rank.adapter.AwardRankAdapter;
import com.brinevik.cmdm.ui.rank.adapter.BaseRankAdapter;
import com.brinevik.cmdm.ui.rank.adapter.ComicAwardAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;

/**
 * 赞赏榜
 */
public class AwardRankFragment extends BaseRankDetailFragment {
  /**
   * Opus type from the arguments: 2 selects the comic adapter, and any other value selects the
   * animation one.
   */
  private int opusType;
  private RankApiService rankApiService;
  private AwardRankAdapter adapter;

  @Override
  public void bindContentView(View contentView) {
    // Both fields are set before super.bindContentView, which calls createAdapter, and the
    // adapter choice there depends on opusType.
    opusType = getArguments().getInt("opusType");
    rankApiService = ApiServiceManager.create(RankApiService.class);
    super.bindContentView(contentView);
    setNoDataText(getString(R.string.no_award_opus_rank));
  }

  public static AwardRankFragment newInstance(int opusType) {
    AwardRankFragment awardFragment = new AwardRankFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("opusType", opusType);
    awardFragment.setArguments(bundle);
    return awardFragment;
  }

  @Override
  protected BaseRankAdapter createAdapter() {
    if (opusType == 2) {
      adapter = new ComicAwardAdapter(getHostActivity());
    } else {
      adapter = new AnimationAwardAdapter(getHostActivity());
    }
    return adapter;
  }

  @Override
  protected void loadData(final int page) {
    // A failed or unusable response leaves pageIndex unchanged, so the next load-more asks for the
    // same page again.
    rankApiService.awardOpusCatRank(opusType, page, 20).subscribe(new ProgressSubscriber() {
      @Override
      protected void onNext(Object o, int code) {
        handleResponse((ResponseBean<OpusRankListBean>) o, code);
      }

      @Override
      protected void onError(AppException e, int code, int retry_times) {
        showLoadState(page, e);
      }

      protected void handleResponse(ResponseBean<OpusRankListBean> responseBean, int code) {
        // A null bean, a non-success flag or a missing result is handled like an error without an
        // exception, which shows the generic API error while the list is still empty.
        if (responseBean != null && responseBean.isSuccess() && responseBean.getResult() != null) {
          renderRankList(responseBean.getResult(), page);
        } else {
          showLoadState(page, null);
        }
      }
    });
  }

  private void showLoadState(int page, AppException e) {
    // On the first page with rows already listed, the old rows stay and only the pull-to-refresh
    // indicator stops; later pages just stop the load-more indicator.
    if (page == 1) {
      if (adapter.getCount() == 0) {
        if (e == null) {
          showApiError();
        } else {
          showError(e);
        }
      } else {
        refreshLayout.finishRefresh();
      }
    } else {
      refreshLayout.finishRefreshLoadMore();
    }
  }

  protected void renderRankList(OpusRankListBean response, int page) {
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
        refreshLayout.removeNoMoreDataView(listView);

        adapter.setItems(response.getRankList());
        // Example: with a total of 45 and 20 rows loaded, 45 > 20, so load-more stays enabled.
        refreshLayout.setLoadMore(total > adapter.getCount() ? true : false);
      } else {
        refreshLayout.finishRefreshLoadMore();

        adapter.appendItems(response.getRankList());
        refreshLayout.setLoadMore(total > adapter.getCount() ? true : false);
        // Continuing the example, page 3 brings the count to 45, so load-more turns off and the
        // no-more-data footer appears.
        if (adapter.getCount() >= total) {
          refreshLayout.setNoMoreDataView(listView);
        }
      }

      adapter.notifyDataSetChanged();
      pageIndex = page + 1;
    }
  }
}
