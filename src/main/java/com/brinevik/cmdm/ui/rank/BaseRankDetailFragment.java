/*
 * Base for one rank tab: it binds a refresh layout and a list view, installs the subclass adapter,
 * and routes pull-to-refresh to page 1 and load-more to pageIndex through the subclass loadData.
 * It also tracks the stat period. setStatPeriod records the wanted period and reloads at once if
 * the tab is visible. Otherwise lastRequestType stays behind, so setUserVisibleHint reloads when
 * the tab is next shown.
 */
package com.brinevik.cmdm.ui.rank;

import android.view.View;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.rank.adapter.BaseRankAdapter;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

public abstract class BaseRankDetailFragment extends BaseLazyFragment {
  protected MaterialRefreshLayout refreshLayout;
  protected ListView listView;

  /**
   * Next page for load-more; subclasses set it to the loaded page plus one after each successful
   * render.
   */
  protected int pageIndex = 1;
  protected boolean dataLoaded = false;
  protected int lastRequestType = -1;
  private int pendingStatPeriod = -1;

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_rank_detail;
  }

  @Override
  public void bindContentView(View contentView) {
    refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
    listView = (ListView) findView(R.id.list_view);
    listView.setAdapter(createAdapter());
    // Marks the views as bound. Until then, period and visibility changes only record state and
    // never touch the views.
    dataLoaded = true;
  }

  protected abstract BaseRankAdapter createAdapter();

  @Override
  public void initData() {
    refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
      @Override
      public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        loadData(1);
      }

      @Override
      public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        loadData(pageIndex);
      }
    });
  }

  @Override
  protected View.OnClickListener createReloadListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        initView();
      }
    };
  }

  @Override
  public void initView() {
    pageIndex = 1;
    showLoading();
    loadData(pageIndex);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (!dataLoaded || !getUserVisibleHint()) {
      return;
    }

    // Same period as the shown data: only the onSameStatTabChange hook runs, with no reload. A period
    // changed while hidden: reload now.
    if (lastRequestType == pendingStatPeriod) {
      onSameStatTabChange();
    } else {
      lastRequestType = pendingStatPeriod;
      initView();
    }
  }

  protected void onSameStatTabChange() {
  }

  protected abstract void loadData(final int page);

  public final void setStatPeriod(int statPeriod) {
    pendingStatPeriod = statPeriod;
    if (!dataLoaded) {
      // Before the views exist, the period counts as already requested, so the first showing
      // triggers no extra reload.
      lastRequestType = pendingStatPeriod;
      return;
    }

    if (getUserVisibleHint()) {
      lastRequestType = pendingStatPeriod;
      initView();
    }
  }
}
