/*
 * Shows the players of one contest for a chosen division and sub-contest, and lets the user vote
 * for a player, share one, open a player's space or open a work. After the view is bound,
 * loadDivisions fetches the division tree and picks a starting division. loadPlayers then requests
 * pages of ten players, and the shared pageNo field tracks which page comes next. When a playerId
 * argument is given, the first request carries it, and the list is scrolled so that player's row
 * sits at the top. To do this, the app bar is collapsed and the scroll listener completes any
 * alignment that needs a second step.
 */
package com.brinevik.cmdm.ui.contest;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.contest.ContestApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.contest.ContestDetail;
import com.brinevik.cmdm.entity.contest.ContestDivisionInfo;
import com.brinevik.cmdm.entity.contest.ContestDivisionListBean;
import com.brinevik.cmdm.entity.contest.ContestPlayerInfo;
import com.brinevik.cmdm.entity.contest.ContestPlayerListBean;
import com.brinevik.cmdm.entity.contest.ContestPlayerOpusInfo;
import com.brinevik.cmdm.entity.contest.SubContestInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.contest.adapter.ContestPlayerAdapter;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

/**
 * 当前比赛详情界面
 */
public class ContestDetailFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Kept in a field so onDestroyViewLazy can remove the same listener instance that initData
     * added.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private ContestApiService apiService;
    private ContestDetail contestDetail;

    /**
     * The division and sub-contest selection used by every loadPlayers call, including load-more
     * and reload.
     */
    private ContestDivisionInfo currentDivision;
    private SubContestInfo currentSubContest;

    private ContestPlayerAdapter playerAdapter;
    private LinearLayoutManager layoutManager;

    // 头部分区及赛区信息
    private List<ContestDivisionInfo> divisionList;

    /**
     * Makes the jump to playerId happen at most once per fragment, even after the division or
     * sub-contest changes and page 1 is loaded again.
     */
    private boolean hasScrolledToPlayer = false;
    /**
     * -1 means no player to locate. Only values above zero trigger the scroll in handlePlayers.
     */
    private int playerId = -1;
    /**
     * The 1-based page to request next. It is reset to 1 on every new selection and advanced only
     * after a successful response.
     */
    private int pageNo = 1;


    /**
     * Packs the detail (as a Serializable under the "contest_id" key) and the player id into
     * arguments, which bindContentView reads back with the same keys.
     */
    public static ContestDetailFragment newInstance(ContestDetail detail, int playerId) {
        ContestDetailFragment fragment = new ContestDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("contest_id", detail);
        args.putInt("player_id", playerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contest_detail;
    }

    @Override
    public void bindContentView(View rootView) {
        apiService = ApiServiceManager.create(ContestApiService.class);

        Bundle args = getArguments();
        contestDetail = (ContestDetail) args.getSerializable("contest_id");
        playerId = args.getInt("player_id", -1);
        // Starts on the sub-contest the detail marks as initial. The adapter is told the same one
        // below so its selector matches the first request.
        currentSubContest = contestDetail.getInitSubContestInfo();

        // 初始化列表
        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.list_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        playerAdapter = new ContestPlayerAdapter(getActivity());
        playerAdapter.setKeyword(contestDetail.getContestId());
        playerAdapter.setSortType(playerId);
        playerAdapter.setSubContests(contestDetail.getSubContestList(), currentSubContest);
        recyclerView.setAdapter(playerAdapter);

        // Pull-to-refresh stays off for the fragment's life. Load-more is enabled only by
        // loadPlayers once a page says more data exists.
        refreshLayout.setRefresh(false);
        refreshLayout.setLoadMore(false);
    }

    @Override
    public void initView() {
        if(contestDetail == null) {
            showNoData();
        } else {
            showLoading();

            // Players are not requested here, because loadPlayers needs the division chosen in
            // handleDivisions.
            loadDivisions();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();

        // Detaches the listener that initData attached, so it stops reacting to scrolls after the
        // view is destroyed.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void initData() {
        playerAdapter.setListener(new ContestPlayerAdapter.ContestPlayerListener() {
            @Override
            public void onPlayerClick(int position, ContestPlayerInfo playerInfo) {
                ballotPlayer(playerInfo);
            }

            @Override
            public void onPlayerAction(int position, ContestPlayerInfo playerInfo) {
                sharePlayer(playerInfo);
            }

            @Override
            public void onPlayerExtra(int position, ContestPlayerInfo playerInfo) {
                // Opens the player's user space, passing the numeric user id as a string.
                if(!TextUtils.isEmpty(String.valueOf(playerInfo.getUserId()))) {
                    SpaceActivity.launch(getActivity(), String.valueOf(playerInfo.getUserId()));
                }
            }

            @Override
            public void onDivisionSelected(ContestDivisionInfo divisionInfo) {
                // A new division starts from page 1, and the old rows are cleared before the
                // request so stale players are not shown under the new division.
                pageNo = 1;
                currentDivision = divisionInfo;

                playerAdapter.setLoadState(GroupLoadingView.LoadState.LOADING);
                playerAdapter.setCurrentDivision(currentDivision);
                playerAdapter.setPlayers(null);
                playerAdapter.notifyDataSetChanged();

                loadPlayers(divisionInfo, currentSubContest);
            }

            // Retries the current selection without resetting pageNo, so a failed page is
            // requested again.
            @Override
            public void onReload() {
                playerAdapter.setLoadState(GroupLoadingView.LoadState.LOADING);
                playerAdapter.notifyDataSetChanged();

                loadPlayers(currentDivision, currentSubContest);
            }

            @Override
            public void onPlayerOpusClick(int position, ContestPlayerOpusInfo opusInfo) {
                openOpus(opusInfo);
            }

            @Override
            public void onSubContestSelected(SubContestInfo subContestInfo) {
                // Compared by reference, so picking the already selected sub-contest object does
                // nothing. Unlike a division change, the old rows stay until the page 1 response
                // replaces them.
                if(currentSubContest != subContestInfo) {
                    currentSubContest = subContestInfo;

                    playerAdapter.setLoadState(GroupLoadingView.LoadState.LOADING);
                    playerAdapter.notifyDataSetChanged();

                    pageNo = 1;
                    loadPlayers(currentDivision, subContestInfo);
                }
            }
        });

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            // Left empty because refreshing is disabled in bindContentView.
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Requests page pageNo, which handlePlayers already advanced past the last page
                // received.
                loadPlayers(currentDivision, currentSubContest);
            }
        });

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Second half of scrollToTargetPosition's below-the-screen case, for instant
                // scrolls. scrollToPosition only brings the target to the bottom edge. On the
                // scroll event that follows, the target's row is found by its offset from the
                // first visible position and scrolled by its top. For example, with target 15 and
                // first visible 12, child 3 with top 240 gives scrollBy(0, 240).
                PrintLog.i("ContestDetailFragment", "onScrolled:" + needMoveAfterScrolled);

                if(!needMoveAfterScrolled || smoothScroll) {
                    return;
                }

                // Cleared before scrolling so the scrollBy below, which fires onScrolled again,
                // does not repeat the adjustment.
                needMoveAfterScrolled = false;
                int offset = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if(offset >= 0 && offset < recyclerView.getChildCount()) {
                    View child = recyclerView.getChildAt(offset);
                    int childTop = child.getTop();
                    recyclerView.scrollBy(0, childTop);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                PrintLog.i("ContestDetailFragment", "onScrollStateChanged:" + newState + "; needMoveAfterScrolled:" + needMoveAfterScrolled);

                // Smooth-scroll counterpart: waits until the animated scroll has settled (IDLE)
                // before measuring the target row and smoothly scrolling it to the top.
                if(!needMoveAfterScrolled || !smoothScroll) {
                    return;
                }

                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    needMoveAfterScrolled = false;
                    int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                    if(n >= 0 && n < recyclerView.getChildCount()) {
                        View child = recyclerView.getChildAt(n);
                        int childTop = child.getTop();
                        recyclerView.smoothScrollBy(0, childTop);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same way initView starts: no detail shows the empty state, otherwise
                // the divisions are loaded again.
                if(contestDetail == null) {
                    showNoData();
                } else {
                    showLoading();

                    loadDivisions();
                }
            }
        };
    }

    /**
     * 获取所有的分区列表
     */
    private void loadDivisions() {
        // The response arrives untyped through ProgressSubscriber and is cast to the division list
        // response in onNext.
        apiService.contestDivison(contestDetail.getContestId())
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int type) {
                        // noinspection unchecked
                        handleDivisions((ResponseBean<ContestDivisionListBean>) o, type);
                    }

                    @Override
                    protected void onError(AppException e, int type, int code) {
                        showError(e);
                    }

                    protected void handleDivisions(ResponseBean<ContestDivisionListBean> responseBean, int type) {
                        // A missing or unsuccessful response shows the API error state, and no
                        // players are requested.
                        if(responseBean == null || !responseBean.isSuccess()) {
                            showApiError();

                            return;
                        }

                        divisionList = parseDivisions(responseBean);
                        // Picks the division matching the detail's current division id, or a
                        // fallback, before the adapter and the first player request use it.
                        currentDivision = findDivisionById(divisionList, contestDetail.getCurContestDId());

                        showContent();
                        playerAdapter.setDivisions(divisionList);
                        playerAdapter.setCurrentDivision(currentDivision);
                        playerAdapter.setLoadState(GroupLoadingView.LoadState.LOADING);
                        playerAdapter.notifyDataSetChanged();

                        // Starts the players from page 1 for the chosen division and the
                        // sub-contest already set in bindContentView.
                        pageNo = 1;
                        loadPlayers(currentDivision, currentSubContest);
                    }
                });
    }

    /**
     * Returns null when there is no response or no result. findDivisionById then returns null, and
     * loadPlayers sends null division fields.
     */
    private List<ContestDivisionInfo> parseDivisions(ResponseBean<ContestDivisionListBean> responseBean) {
        if(responseBean == null || responseBean.getResult() == null) {
            return null;
        }

        return responseBean.getResult().getContestDList();
    }

    /**
     * Searches a two-level tree: only the sub-division lists of each top-level entry are compared
     * against contestDId, and top-level entries without children are skipped. If nothing matches,
     * the first top-level entry's first child is used, or that entry itself if it has no children.
     * Example: for [A(a1,a2), B(b1)], id "b1" gives b1, and an unknown id gives a1. A null or
     * empty list gives null.
     */
    private ContestDivisionInfo findDivisionById(List<ContestDivisionInfo> divisionList, String contestDId) {
        ContestDivisionInfo divisionInfo = null;

        if(divisionList != null && !divisionList.isEmpty()) {
            boolean founded = false;
            for(int i = 0; i < divisionList.size(); i++) {
                divisionInfo = divisionList.get(i);
                List<ContestDivisionInfo> divisionInfoList = divisionInfo.getSubContestDList();
                if(divisionInfoList == null || divisionInfoList.isEmpty()) {
                    continue;
                }

                for(int n = 0; n < divisionInfoList.size(); n++) {
                    divisionInfo = divisionInfoList.get(n);
                    if(divisionInfo.getContestDId().equals(contestDId)) {
                        founded = true;
                        break;
                    }
                }

                // Leaves the outer loop on a match, so divisionInfo still holds the matching
                // child.
                if(founded) {
                    break;
                }
            }

            if(!founded) {
                divisionInfo = divisionList.get(0);

                List<ContestDivisionInfo> divisionInfoList = divisionInfo.getSubContestDList();
                if(divisionInfoList != null && !divisionInfoList.isEmpty()) {
                    divisionInfo = divisionInfoList.get(0);
                }
            }
        }

        return divisionInfo;
    }

    /**
     * Division and sub-contest fields are sent as null when no selection exists. Load-more is
     * switched off for the duration of the request so the user cannot trigger the same page twice.
     */
    private void loadPlayers(ContestDivisionInfo divisionInfo, SubContestInfo subContestInfo) {
        String contestDId = null;
        String divisionLevel = null;
        if(divisionInfo != null) {
            contestDId = divisionInfo.getContestDId();
            divisionLevel = divisionInfo.getDivisionLevel();
        }

        refreshLayout.setLoadMore(false);

        String contestId = null;
        if(subContestInfo != null) {
            contestId = subContestInfo.getContestId();
        }

        // The player id is sent only with page 1, so the server can locate that player. Every
        // later page sends -1.
        int pid = -1;
        if(pageNo == 1) {
            pid = playerId;
        }
        // Page size is fixed at 10, the same figure hasMoreData multiplies by.
        apiService.contestDetailPlayer(contestDetail.getContestId(), contestDId, divisionLevel, pid, contestId, pageNo, 10)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int type) {
                        handlePlayers((ResponseBean<ContestPlayerListBean>) o, type);
                    }

                    @Override
                    protected void onError(AppException e, int type, int code) {
                        refreshLayout.finishRefreshLoadMore();

                        // A failed first page shows the empty state. A failed later page
                        // re-enables load-more so the same pageNo can be retried, since pageNo is
                        // only advanced on success.
                        if(pageNo == 1) {
                            playerAdapter.setLoadState(GroupLoadingView.LoadState.NO_DATA);
                            playerAdapter.setPlayers(null);
                            playerAdapter.notifyDataSetChanged();
                        } else {
                            refreshLayout.setLoadMore(true);
                        }
                    }

                    protected void handlePlayers(ResponseBean<ContestPlayerListBean> responseBean, int type) {
                        refreshLayout.finishRefreshLoadMore();

                        if(responseBean == null || !responseBean.isSuccess()) {
                            if(pageNo == 1) {
                                playerAdapter.setLoadState(GroupLoadingView.LoadState.NO_DATA);
                                playerAdapter.setPlayers(null);
                                playerAdapter.notifyDataSetChanged();
                            }

                            return;
                        }

                        ContestPlayerListBean playerListBean = responseBean.getResult();

                        List<ContestPlayerInfo> playerList = playerListBean.getContestPlayList();
                        // Page 1 replaces the list and clears any earlier no-more-data footer.
                        // Later pages append and add that footer once the server total is reached.
                        if(pageNo == 1) {
                            playerAdapter.setPlayers(playerList);

                            refreshLayout.removeNoMoreDataView(recyclerView);

                            boolean hasMore = hasMoreData(playerListBean);
                            refreshLayout.setLoadMore(hasMore);
                        } else {
                            playerAdapter.appendPlayers(playerList);

                            boolean hasMore = hasMoreData(playerListBean);
                            refreshLayout.setLoadMore(hasMore);
                            if(!hasMore) {
                                refreshLayout.setNoMoreDataView(recyclerView);
                            }
                        }

                        // The empty state is chosen from the adapter's total count, so an empty
                        // later page keeps the rows already shown in the COMPLETE state.
                        playerAdapter.setLoadState(playerAdapter.getPlayerCount() == 0 ? GroupLoadingView.LoadState.NO_DATA : GroupLoadingView.LoadState.COMPLETE);
                        playerAdapter.notifyDataSetChanged();

                        // A first response sent with playerId may be the page holding that player
                        // rather than page 1. pageNo jumps to the page the server reports, and the
                        // increment below continues after it. For example, curPageNo 3 makes the
                        // next load-more request page 4.
                        if(pageNo == 1 && playerId > 0 && !hasScrolledToPlayer) {
                            hasScrolledToPlayer = true;
                            pageNo = playerListBean.getCurPageNo();

                            int index = indexOfPlayer(playerList, playerId);
                            if(index >= 0) {  // 找到了要寻找的playerId
                                // Converts the index within the received page into the adapter's
                                // own position before scrolling.
                                final int adapterPosition = playerAdapter.toAdapterPosition(index);

                                // Delayed by 200 ms so the rows set just above are laid out before
                                // visible positions are read. The app bar is collapsed first, so
                                // the list's final visible area is known when aligning.
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adjustAppBarScroll();
                                        scrollToTargetPosition(adapterPosition);
                                    }
                                }, 200);
                            }
                        }

                        pageNo++;
                    }

                    // Math.max covers the first response: pageNo is still 1 there while the server
                    // may report a later page. For example, with total 45 and curPageNo 3, 45 > 30
                    // gives true.
                    private boolean hasMoreData(ContestPlayerListBean playerListBean) {
                        // More pages exist while the server's total exceeds the players up to the
                        // page just received. With a total of 25 and 20 reached this is true; with
                        // 20 of 20 it is false.
                        return playerListBean.getTotal() > Math.max(pageNo, playerListBean.getCurPageNo()) * 10;
                    }
                });
    }

    /**
     * Collapses the app bar by sending its behavior a nested pre-scroll of Integer.MAX_VALUE
     * upward pixels on behalf of the list, which it clamps to its full scroll range. It returns
     * quietly if no CoordinatorLayout ancestor, AppBarLayout child or behavior exists.
     */
    private void adjustAppBarScroll() {
        CoordinatorLayout coordinaorLayout = findCoordinatorParent();
        if(coordinaorLayout == null || coordinaorLayout.getChildCount() == 0) {
            return;
        }

        AppBarLayout appBarLayout = findAppBarLayout(coordinaorLayout);
        if(appBarLayout == null) {
            return;
        }

        CoordinatorLayout.LayoutParams lps = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

        CoordinatorLayout.Behavior behavior = lps.getBehavior();
        if(behavior == null) {
            return;
        }

        behavior.onNestedPreScroll(coordinaorLayout, appBarLayout, recyclerView,0, Integer.MAX_VALUE, new int[]{0, 0});
    }

    /**
     * Returns the first direct child that is an AppBarLayout, or null. Nested app bars are not
     * searched.
     */
    private AppBarLayout findAppBarLayout(CoordinatorLayout coordinaorLayout) {
        AppBarLayout appBarLayout = null;
        for(int i = 0; i < coordinaorLayout.getChildCount(); i++) {
            View child = coordinaorLayout.getChildAt(i);
            if(child instanceof AppBarLayout) {
                appBarLayout = (AppBarLayout) child;
                break;
            }
        }

        return appBarLayout;
    }

    /**
     * Walks up from the list through its parents and stops at the first CoordinatorLayout. It
     * returns null when the root is reached without one.
     */
    private CoordinatorLayout findCoordinatorParent() {
        ViewParent parent = recyclerView;
        while(parent != null) {
            parent = parent.getParent();

            if(parent == null) {
                break;
            }

            if(parent instanceof CoordinatorLayout) {
                break;
            }
        }

        return parent == null ? null : (CoordinatorLayout) parent;
    }

    private int targetPosition;
    private boolean smoothScroll = false;
    private boolean needMoveAfterScrolled = false;
    /**
     * Aligns the target row's top with the list's top. A target at or above the first visible row
     * is scrolled to directly. A visible target is moved by its child's top, for example first 4,
     * target 6 gives child 2. A target below the last visible row is first brought into view, and
     * needMoveAfterScrolled asks the scroll listener to finish the alignment. smoothScroll picks
     * animated or instant calls, and the listener checks it to pick which callback finishes the
     * job.
     */
    private void scrollToTargetPosition(int position) {
        targetPosition = position;

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        if(position <= firstPosition) {  // 向顶部滚动
            if(smoothScroll) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }
        } else if(position <= lastPosition){  // 目标在可见范围内，按其顶部偏移滚动
            int n = position - firstPosition;
            View child = recyclerView.getChildAt(n);
            int childTop = child.getTop();
            if(smoothScroll) {
                recyclerView.smoothScrollBy(0, childTop);
            } else {
                recyclerView.scrollBy(0, childTop);
            }
        } else {
            if(smoothScroll) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }

            needMoveAfterScrolled = true;
        }
    }

    /**
     * Returns the index of the first player with a matching id within one page's list, or -1 if
     * none matches.
     */
    private int indexOfPlayer(List<ContestPlayerInfo> playerList, int playerId) {
        for(int i = 0; i < playerList.size(); i++) {
            if(playerList.get(i).getPlayerId() == playerId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 投票
     *
     * @param playerInfo  选手信息
     */
    private void ballotPlayer(final ContestPlayerInfo playerInfo) {
        // The vote request runs inside LoginProxyAction's callback. The isLogin flag is not
        // checked before voting.
        LoginProxyAction.create(getActivity())
                .setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        apiService.contestBallot(contestDetail.getContestId(), playerInfo.getPlayerId())
                                .subscribe(new ProgressSubscriber() {
                                    @Override
                                    protected void onNext(Object o, int type) {
                                        // noinspection unchecked
                                        handleBallot((ResponseBean) o, type);
                                    }

                                    @Override
                                    protected void onError(AppException e, int type, int code) {
                                        ToastUtils.showShort(e.getMessage());
                                    }


                                    protected void handleBallot(ResponseBean responseBean, int type) {
                                        if(responseBean == null) {
                                            ToastUtils.showShort(R.string.contest_ballot_failure);

                                            return;
                                        }

                                        // On success the shown count is raised by one locally
                                        // instead of reloading the list. The server's message is
                                        // toasted whether the vote succeeded or not.
                                        if(responseBean.isSuccess()) {
                                            playerInfo.setBallots(playerInfo.getBallots() + 1);
                                            playerAdapter.notifyDataSetChanged();
                                        }

                                        ToastUtils.showShort(responseBean.getShowUserMsg());
                                    }
                                });
                    }
                })
                .execute();
    }

    /**
     * Fills the share dialog from the player's canvass share title, nickname, canvass share info,
     * thumbnail and canvass share URL.
     */
    private void sharePlayer(ContestPlayerInfo playerInfo) {
        ShareDialogHelper shareDialogHelper = new ShareDialogHelper(getActivity());
        shareDialogHelper.showShareDialog(playerInfo.getCanvassShareTitle(),
                playerInfo.getNickName(),
                playerInfo.getCanvassShareInfo(),
                playerInfo.getUserThumUrl(),
                playerInfo.getCanvassShareUrl(),
                false);
    }

    private void openOpus(ContestPlayerOpusInfo opusInfo) {
        // Opus type 2 opens the comics detail screen, and every other type opens the cartoon
        // detail screen. Both receive the opus id and the hw opus id.
        if (opusInfo.getOpusType() == 2) {
            ComicsDetailActivity.start(getHostActivity(), opusInfo.getOpusId(), opusInfo.getHwOpusId());
        } else {
            CartoonDetailActivity.launch(getHostActivity(), opusInfo.getOpusId(), opusInfo.getHwOpusId());
        }
    }
}
