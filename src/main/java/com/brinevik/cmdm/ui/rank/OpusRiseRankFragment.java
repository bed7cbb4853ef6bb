/*
 * Shows one paged rise rank list for a single opus type from the fragment arguments; type 2 takes
 * the comic adapter, detail screen and column ids, and any other type takes the animation ones.
 * Loading is driven by the inherited base through loadData. The rise endpoint's responses either
 * fill or extend rankAdapter and set refresh, load-more and no-more-data states, or fall to
 * onLoadError. Column statistics are recorded at first setup and on same-tab changes, but only for
 * request types 2 and 3.
 */
package com.brinevik.cmdm.ui.rank;

import android.os.Bundle;
import android.view.View;

import com.brinevik.cmdm.apiservice.rank.RankApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.rank.OpusRankListBean;
import com.brinevik.cmdm.entity.rank.RankInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.rank.adapter.AnimationRankAdapter;
import com.brinevik.cmdm.ui.rank.adapter.BaseRankAdapter;
import com.brinevik.cmdm.ui.rank.adapter.ClickNumRankAdapter;
import com.brinevik.cmdm.ui.rank.adapter.ComicRankAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;

public class OpusRiseRankFragment extends BaseRankDetailFragment {

    /**
     * 上次调用时间
     */
    private long lastClickTime = 0L;

    /**
     * 区分漫画/动漫
     */
    private int opusType;


    private RankApiService rankApiService;

    private ClickNumRankAdapter rankAdapter;

    /**
     * 栏目id
     */
    private int columnId = 0;


    /**
     * The type travels only through the opus_type argument, so instances must come from this
     * factory for bindContentView to read it.
     */
    public static OpusRiseRankFragment newInstance(int mopusType) {
        OpusRiseRankFragment fragment = new OpusRiseRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("opus_type",mopusType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindContentView(View contentView) {
        // Both fields are set before delegating to super.bindContentView, so work the base class
        // begins there sees the correct type and service.
        opusType = getArguments().getInt("opus_type");
        rankApiService = ApiServiceManager.create(RankApiService.class);
        super.bindContentView(contentView);
    }

    @Override
    public void initView() {
        super.initView();
        PrintLog.e("lodz","initData");
        trackColumnClick(opusType,lastRequestType);
    }

    @Override
    protected BaseRankAdapter createAdapter() {
        if(opusType == 2) { //漫画
            rankAdapter = new ComicRankAdapter(getHostActivity());
        } else { //动画
            rankAdapter = new AnimationRankAdapter(getHostActivity());
        }
        rankAdapter.setOnItemClickListener(new BaseRankAdapter.OnRankItemClickListener() {
            @Override
            public void onItemClick(RankInfo info, int pos) {
                // Uses the column id saved by the last counted trackColumnClick together with the
                // row position.
                if(columnId != 0)
                    LogIdManager.getInstance().setColumnId(columnId,pos);
                if(opusType == 2) {
                    ComicsDetailActivity.start(getHostActivity(),info.getOpusId(),info.getHwOpusId());
                } else {
                    CartoonDetailActivity.launch(getHostActivity(),info.getOpusId(),info.getHwOpusId());
                }

            }
        });
        return rankAdapter;

    }

    @Override
    protected void loadData(final int page) {
        // Same paging as the popularity list: page number page, 20 rows, current type and the
        // inherited lastRequestType, but from the rise endpoint.
        rankApiService.opusRiseRank(opusType,page, 20,lastRequestType)
                .subscribe(new ProgressSubscriber(){
                    @Override
                    protected void onNext(Object o, int countTime) {
                        onResult((ResponseBean<OpusRankListBean>)o,countTime);
                    }



                    @Override
                    protected void onError(AppException e, int code, int countTime) {
                        onLoadError(page,e);
                    }

                    protected void onResult(ResponseBean<OpusRankListBean> result, int countTime) {
                        // Any unusable response reaches onLoadError with a null exception and so
                        // shows the API error view rather than an exception view.
                        if(result != null && result.isSuccess() && result.getResult() != null) {
                            onRankLoaded(result.getResult(),page);
                        } else {
                            onLoadError(page,null);
                        }
                    }
                });
    }

    /**
     * On page 1 the error view appears only when no rows are held, so rows from an earlier success
     * stay visible; later pages just stop the load-more indicator.
     */
    private void onLoadError(int page, AppException e) {
        if(page == 1) {
            refreshLayout.finishRefresh();
            if(rankAdapter.getCount() == 0) {
                if(e == null) {
                    showApiError();
                } else {
                    showError(e);
                }
            }
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    protected void onRankLoaded(OpusRankListBean data, int page) {
        int total = data.getTotal();
        // A total of 0 finishes the running indicator and switches to the empty view on any page.
        if(total == 0) {
            if(page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishRefreshLoadMore();
            }
            showNoData();
        } else {
            showContent();
            if(page == 1) {
                refreshLayout.finishRefresh();
                refreshLayout.removeNoMoreDataView(listView);
                rankAdapter.setItems(data.getRankList());
                // Example: a total of 30 with 20 rows on page 1 keeps load more on, since 30 > 20.
                boolean hasNextPage = total > rankAdapter.getCount();
                refreshLayout.setLoadMore(hasNextPage);
                rankAdapter.notifyDataSetChanged();
                // Scrolls back to the first row after a refresh.
                listView.setSelection(0);
            } else {
                refreshLayout.finishRefreshLoadMore();
                rankAdapter.appendItems(data.getRankList());
                // Continuing, page 2 adds 10 rows, 30 > 30 is false, so load more stops and the
                // no-more-data footer appears.
                boolean hasNextPage = total > rankAdapter.getCount();
                refreshLayout.setLoadMore(hasNextPage);
                if(!hasNextPage) {
                    refreshLayout.setNoMoreDataView(listView);
                }
                rankAdapter.notifyDataSetChanged();
            }
            // Only a non-empty result moves the next page forward.
            pageIndex = page + 1;
        }
    }


    /*
        获取column_id 統計
     */
    @Override
    protected void onSameStatTabChange() {
        super.onSameStatTabChange();
        PrintLog.e("lodz","onSameStatTabChange");
        trackColumnClick(opusType,lastRequestType);
    }

    private void trackColumnClick(int opusType, int lastRequestType) {
        long currTime = System.currentTimeMillis();
        // The time is stored whether or not the call was counted, so calls keep being skipped
        // while each follows the previous one within 200 ms.
        if(currTime - lastClickTime > 200) { //與上次調用間隔超過200毫秒才視為點擊操作
            //間隔過短不予統計處理
            columnId = getColumnId(opusType,lastRequestType);
            //統計onColumnClick
            if(columnId != 0) {
                LogIdManager.getInstance().setColumnId(columnId,0);
                PrintLog.d("lodz","栏目id ： "+ columnId);
            }


        }
        lastClickTime = currTime;
    }

    /**
     * 根據opusType 與 lastRequestType 獲取對應欄目id
     * @param opusType 漫畫 or 動畫
     * @param lastRequestType 周榜 or 月榜
     * @return 欄目id
     */
    private int getColumnId(int opusType, int lastRequestType) {
        // Any type other than 2 falls to the animation table.
        return opusType == 2 ? getComicsColumnId(lastRequestType) : getAnimationColumnId(lastRequestType);

    }
    /**
     * 獲取 漫畫 欄目id
     * @param lastRequestType 周榜 or 月榜
     * @return 欄目id
     */
    private int getComicsColumnId(int lastRequestType) {
        int columnId = 0;
        // Only types 2 and 3 have cases; any other request type returns 0.
        switch (lastRequestType) {
            case 2 : //周榜
                columnId = 206020101;
                PrintLog.d("lodz","上升   漫画   周榜");
                break;
            case 3 : //月榜
                columnId = 206020102;
                PrintLog.i("lodz","上升   漫画   月榜");
                break;
        }
        return columnId;
    }

    /**
     * 獲取 動畫 欄目id
     * @param lastRequestType 周榜 or 月榜
     * @return 欄目id
     */
    private int getAnimationColumnId(int lastRequestType) {
        int columnId = 0;
        switch (lastRequestType) {
            case 2 : //周榜
                columnId = 206020201;
                PrintLog.d("lodz","上升   动画   周榜");
                break;
            case 3 : //月榜
                columnId = 206020202;
                PrintLog.i("lodz","上升   动画   月榜");
                break;
        }
        return columnId;
    }

}
