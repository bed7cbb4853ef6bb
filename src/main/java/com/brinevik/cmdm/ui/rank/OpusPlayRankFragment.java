/*
 * Shows one paged popularity rank list for a single opus type, and uses that type from the
 * fragment arguments to pick the comic or animation adapter, detail screen and statistics column
 * ids. The inherited base drives loading through loadData. Each response goes either to
 * onRankLoaded, which fills or extends rankAdapter and sets the inherited refreshLayout's refresh,
 * load-more and no-more-data states, or to onLoadError. trackColumnClick runs at first view setup
 * and on a same-tab change, and stores the column id that later item clicks reuse with their
 * position.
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

public class OpusPlayRankFragment extends BaseRankDetailFragment {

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

    @Override
    protected BaseRankAdapter createAdapter() {
        return createRankAdapter();
    }

    /**
     * Create through this factory: bindContentView reads the type from the opus_type argument and
     * has no other source for it.
     */
    public static OpusPlayRankFragment newInstance(int mopusType) {
        OpusPlayRankFragment fragment = new OpusPlayRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("opus_type",mopusType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindContentView(View contentView) {
        // Type and API service are assigned before super.bindContentView runs, so anything the
        // base class starts from there already sees them.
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

    /**
     * Builds a new adapter on each call and stores it in rankAdapter, the field the load and error
     * callbacks read.
     */
    protected ClickNumRankAdapter createRankAdapter() {
        if(opusType == 2) { //漫画
            rankAdapter = new ComicRankAdapter(getHostActivity());
        } else { //动画
            rankAdapter = new AnimationRankAdapter(getHostActivity());
        }
        rankAdapter.setOnItemClickListener(new BaseRankAdapter.OnRankItemClickListener() {
            @Override
            public void onItemClick(RankInfo info, int pos) {
                // Clicks reuse the column id from the last counted trackColumnClick, paired with
                // the clicked position.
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
        // Asks for page number page, 20 rows per page, for this type and the inherited
        // lastRequestType; onRankLoaded then replaces the list for page 1 and appends for later
        // pages.
        rankApiService.opusPopuRank(opusType,page,20,lastRequestType)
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
                        // A null response, a failure flag and a missing result all go to
                        // onLoadError with no exception, which selects the API error view.
                        if(result != null && result.isSuccess() && result.getResult() != null) {
                            onRankLoaded(result.getResult(),page);
                        } else {
                            onLoadError(page,null);
                        }
                    }
                });
    }

    /**
     * Ends the indicator matching the page; on page 1 an error view replaces the screen only while
     * the adapter is empty, so a failed refresh keeps the rows already shown.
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
        // A total of 0 finishes the running indicator and shows the empty view on any page.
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
                // Load more stays on while the server total exceeds the rows held; example: total
                // 45 and a first page of 20 rows gives 45 > 20, so it is enabled.
                boolean hasNextPage = total > rankAdapter.getCount();
                refreshLayout.setLoadMore(hasNextPage);
                rankAdapter.notifyDataSetChanged();
                // Returns to the top so a refreshed list does not keep the old scroll position.
                listView.setSelection(0);
            } else {
                refreshLayout.finishRefreshLoadMore();
                rankAdapter.appendItems(data.getRankList());
                // Continuing the example, pages 2 and 3 bring 20 and 5 rows, 45 > 45 is false, so
                // load more turns off and the no-more-data footer is added.
                boolean hasNextPage = total > rankAdapter.getCount();
                refreshLayout.setLoadMore(hasNextPage);
                if(!hasNextPage) {
                    refreshLayout.setNoMoreDataView(listView);
                }
                rankAdapter.notifyDataSetChanged();
            }
            // Advanced only after a non-empty result; a failed or empty load leaves it unchanged.
            pageIndex = page + 1;
        }
    }


    /*
        获取column_id 统计
     */
    @Override
    protected void onSameStatTabChange() {
        super.onSameStatTabChange();
        PrintLog.e("lodz","onSameStatTabChange");
        trackColumnClick(opusType,lastRequestType);
    }

    private void trackColumnClick(int opusType, int lastRequestType) {
        long currTime = System.currentTimeMillis();
        // lastClickTime is updated even when a call is skipped, so a run of calls each under 200
        // ms apart is counted only at its first call.
        if(currTime - lastClickTime > 200) { //与上次调用间隔超过200毫秒才视为点击操作
            //间隔过短不予统计处理
            columnId = getColumnId(opusType,lastRequestType);
            //统计onColumnClick
            if(columnId != 0) {
                LogIdManager.getInstance().setColumnId(columnId,0);
                PrintLog.d("lodz","栏目id ： "+ columnId);
            }


        }
        lastClickTime = currTime;
    }

    /**
     * 根据opusType 与 lastRequestType 获取对应栏目id
     * @param opusType 漫画 or 动画
     * @param lastRequestType 总榜/周榜/月榜
     * @return 栏目id
     */
    private int getColumnId(int opusType, int lastRequestType) {
        // Type 2 reads the comic table and every other type reads the animation table; request
        // types with no case give 0.
        return opusType == 2 ? getComicsColumnId(lastRequestType) : getAnimationColumnId(lastRequestType);

    }
    /**
     * 获取 漫画 栏目id
     * @param lastRequestType 总榜/周榜/月榜
     * @return 栏目id
     */
    private int getComicsColumnId(int lastRequestType) {
        int columnId = 0;
        switch (lastRequestType) {
            case 2 : //周榜
                columnId = 206010101;
                PrintLog.d("lodz","人气   漫画   周榜");
                break;
            case 3 : //月榜
                columnId = 206010102;
                PrintLog.i("lodz","人气   漫画   月榜");
                break;
            case 1 : //总榜
                columnId = 206010103;
                PrintLog.w("lodz","人气   漫画   总榜");
                break;
        }
        return columnId;
    }

    /**
     * 获取 动画 栏目id
     * @param lastRequestType 总榜/周榜/月榜
     * @return 栏目id
     */
    private int getAnimationColumnId(int lastRequestType) {
        int columnId = 0;
        switch (lastRequestType) {
            case 2 : //周榜
                columnId = 206010201;
                PrintLog.d("lodz","人气   动画   周榜");
                break;
            case 3 : //月榜
                columnId = 206010202;
                PrintLog.i("lodz","人气   动画   月榜");
                break;
            case 1 : //总榜
                columnId = 206010203;
                PrintLog.w("lodz","人气   动画   总榜");
                break;
        }
        return columnId;
    }

}
