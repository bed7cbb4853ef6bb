/*
 * Shows a paged list of contest players whose rows offer vote, share, profile and opus actions.
 * onPrepare reads the launch extras that drive every request. initContent then binds the views,
 * creates both services and builds an adapter over the players list, and onViewsReady loads page
 * 1. The first-page path and the load-more callback share pageNo and pageSize, so each request
 * continues where the previous one stopped. A vote goes through a login proxy, and on success the
 * row's ballot count is raised locally.
 */
package com.brinevik.cmdm.ui.recommend.hero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.contest.ContestApiService;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.contest.ContestPlayerInfo;
import com.brinevik.cmdm.entity.contest.ContestPlayerOpusInfo;
import com.brinevik.cmdm.entity.recommend.hero.ContestPlayer;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.contest.view.ContestPlayerView;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 选手列表
 */
public class ContestPlayerActivity extends BaseFragmentActivity {

    @BindView(R.id.refresh)
    MaterialRefreshLayout mMateriaRefreshLayout;

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Filled from the launch extras. Each int defaults to -1 when its extra is absent, so start()
     * leaves userId and playerId at -1 and contestId null.
     */
    private int recomType;
    private String title;
    private int userId;
    private int playerId;
    private String contestId;

    /**
     * The next page to request. loadFirstPage resets it to 1, and it advances only after a full
     * page; for example, 30 rows on page 1 move it to 2.
     */
    private int pageNo = 1;
    private int pageSize = 30;

    private RecmdApiService recmdService;
    private ContestApiService contestService;

    /**
     * Changed only in place, each time followed by notifyDataSetChanged on the adapter.
     */
    private List<ContestPlayerInfo> players;

    private CommonAdapter<ContestPlayerInfo> contestPlayerAdapter;

    /**
     * Opens the list without a target player, so the first load decides load-more from the page
     * size.
     */
    public static void start(Context context, int recomType, String title) {
        Intent intent = new Intent(context, ContestPlayerActivity.class);
        intent.putExtra("recomType", recomType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Opens the list on one player. A playerId other than -1 makes the first load jump to that
     * player's row and resume paging from the page the server reports.
     */
    public static void startWithPlayer(Context context, int recomType, String title, int userId, String contestId, int playerId) {
        Intent intent = new Intent(context, ContestPlayerActivity.class);
        intent.putExtra("recomType", recomType);
        intent.putExtra("title", title);
        intent.putExtra("userId", userId);
        intent.putExtra("contestId", contestId);
        intent.putExtra("playerId", playerId);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        recomType = getIntent().getIntExtra("recomType", -1);
        title = getIntent().getStringExtra("title");
        userId = getIntent().getIntExtra("userId", -1);
        playerId = getIntent().getIntExtra("playerId", -1);
        contestId = getIntent().getStringExtra("contestId");

        // Logs the column with position 0 for the page itself; row clicks later log the same
        // column with 1-based positions.
        LogIdManager.getInstance().setColumnId(10307, 0);
        StaticsticsManager.getInstance().columnClickEvent(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contest_player;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(title);
        getTopBarLayout().setBackgroundColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_f9f9f9));
        //绑定视图
        ButterKnife.bind(this);
        recmdService = ApiServiceManager.create(RecmdApiService.class);
        contestService = ApiServiceManager.create(ContestApiService.class);
        players = new ArrayList<>();
        contestPlayerAdapter = new CommonAdapter<ContestPlayerInfo>(activity, players, R.layout.item_contest_player) {
            @Override
            public void convert(ViewHolder holder, final ContestPlayerInfo info, final int position) {
                ContestPlayerView playerView = (ContestPlayerView) holder.getView(R.id.player_view);
                // Each row gets its player together with the launch contestId and playerId.
                playerView.bindPlayer(info, contestId, playerId);
                // A new listener is set on every bind, so the captured position stays current when
                // a recycled row view shows another player.
                playerView.setListener(new ContestPlayerView.OnPlayerActionListener() {
                    @Override
                    public void onBallotClick(ContestPlayerInfo player) {
                        vote(player);
                    }

                    @Override
                    public void onCanvassClick(ContestPlayerInfo player) {
                        share(player);
                    }

                    @Override
                    public void onAvatarClick(ContestPlayerInfo player) {
                        // Only players whose zone can be opened react. The logged position is
                        // 1-based, so the first row logs 1.
                        if (player.isCanJoinZone()) {
                            LogIdManager.getInstance().setColumnId(10307, position + 1);
                            SpaceActivity.launch(activity, String.valueOf(player.getUserId()));
                        }
                    }

                    @Override
                    public void onNameClick(ContestPlayerInfo player) {
                        if (player.isCanJoinZone()) {
                            LogIdManager.getInstance().setColumnId(10307, position + 1);
                            SpaceActivity.launch(activity, String.valueOf(player.getUserId()));
                        }
                    }

                    @Override
                    public void onOpusClick(ContestPlayerOpusInfo opusInfo) {
                        // Opus clicks always navigate, unlike avatar and name clicks, which depend
                        // on isCanJoinZone.
                        LogIdManager.getInstance().setColumnId(10307, position + 1);
                        openOpus(opusInfo);
                    }
                });
            }
        };
        listView.setAdapter(contestPlayerAdapter);
        setupRefreshListener();
    }

    private void setupRefreshListener() {
        mMateriaRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down refresh only ends its animation at once. Page 1 is reloaded only
                // through loadFirstPage.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more sends only recomType and the page, not the user, contest and player
                // ids that the first load sends.
                recmdService.contestPlayer(recomType, pageNo, pageSize)
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object o, int type) {
                                handleResponse((ResponseBean) o, type);
                            }

                            protected void handleResponse(ResponseBean<ContestPlayer> response, int type) {
                                ContestPlayer data = response.getResult();
                                // For a non-empty page, a full page of pageSize rows keeps
                                // load-more on and advances pageNo. A shorter page, such as 12
                                // rows, is treated as the last one: the no-more view is attached
                                // to the list and load-more is switched off.
                                if (data != null && data.getContestPlayList() != null && data.getContestPlayList().size() > 0) {
                                    showContent();
                                    if (data.getContestPlayList().size() == pageSize) {
                                        mMateriaRefreshLayout.setLoadMore(true);
                                        pageNo++;
                                    } else {
                                        mMateriaRefreshLayout.setNoMoreDataView(listView);
                                        mMateriaRefreshLayout.setLoadMore(false);
                                    }
                                    ContestPlayerActivity.this.players.addAll(data.getContestPlayList());
                                    contestPlayerAdapter.notifyDataSetChanged();
                                } else {
                                    // A missing or empty page also ends paging.
                                    mMateriaRefreshLayout.setLoadMore(false);
                                    mMateriaRefreshLayout.setNoMoreDataView(listView);
                                }
                                // The footer is finished on every successful response, and onError
                                // finishes it too, so the loading indicator always stops.
                                mMateriaRefreshLayout.finishRefreshLoadMore();
                            }

                            @Override
                            protected void onError(AppException e, int errorOrigin, int type) {
                                mMateriaRefreshLayout.finishRefreshLoadMore();
                            }
                        });
            }
        });
    }

    @Override
    public void onViewsReady() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resets paging, so a reload from the failure view starts again at page 1.
        pageNo = 1;
        showProgress2();
        recmdService.contestPlayer(recomType, userId, contestId, playerId, pageNo, pageSize).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int type) {
                handleResponse((ResponseBean) o, type);
            }

            protected void handleResponse(ResponseBean<ContestPlayer> response, int type) {
                ContestPlayer data = response.getResult();
                // The list is cleared before the result is checked, so a reload that returns
                // nothing also empties the rows behind the no-data view.
                players.clear();
                if (data != null && data.getContestPlayList() != null && data.getContestPlayList().size() > 0) {
                    showContent();
                    if (hasPlayerId()) {
                        // When the screen is opened on a player, the server picks the page and the
                        // next load-more continues after it; for example, curPageNo 3 gives pageNo
                        // 4. This branch leaves the load-more state unchanged.
                        pageNo = data.getCurPageNo() + 1;
                        // scroll to the player that was passed in
                        for (int i = 0; i < data.getContestPlayList().size(); i++) {
                            ContestPlayerInfo player = (ContestPlayerInfo) data.getContestPlayList().get(i);
                            // A row matches only when both playerId and contestId equal the launch
                            // values, and the loop stops at the first match. With a null launch
                            // contestId, no row matches.
                            if (playerId == player.getPlayerId() && player.getContestId().equals(contestId)) {
                                listView.setSelection(i);
                                break;
                            }
                        }
                    } else {
                        // Without a target player, a full page of 30 turns load-more on and moves
                        // pageNo to 2; a shorter page turns it off.
                        if (data.getContestPlayList().size() == pageSize) {
                            mMateriaRefreshLayout.setLoadMore(true);
                            pageNo++;
                        } else {
                            mMateriaRefreshLayout.setLoadMore(false);
                        }
                    }
                    ContestPlayerActivity.this.players.addAll(data.getContestPlayList());
                    contestPlayerAdapter.notifyDataSetChanged();
                } else {
                    showNoData();
                }
            }

            @Override
            protected void onError(AppException e, int errorOrigin, int type) {
                showFailure(e);
            }
        });
    }

    private void share(ContestPlayerInfo player) {
        ShareDialogHelper shareDialogHelper = new ShareDialogHelper(activity);
        // Opens the share dialog with the player's canvass title, nickname, canvass text, avatar
        // thumbnail and canvass link.
        shareDialogHelper.showShareDialog(player.getCanvassShareTitle(), player.getNickName(),
                player.getCanvassShareInfo(), player.getUserThumUrl(), player.getCanvassShareUrl(), false);
    }

    private void vote(final ContestPlayerInfo player) {
        // The ballot request runs from the login proxy's callback, which execute() triggers. It
        // sends the player's own contest and player ids.
        LoginProxyAction loginProxyAction = LoginProxyAction.create(activity);
        loginProxyAction.setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean isLogin) {
                contestService.contestBallot(player.getContestId(), player.getPlayerId()).subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int type) {
                        handleResponse((ResponseBean) o, type);
                    }

                    protected void handleResponse(ResponseBean response, int type) {
                        // A null response shows a fixed failure text. Otherwise the server's
                        // message is shown whether or not the vote succeeded.
                        if (response == null) {
                            ToastUtils.showShort(R.string.contest_ballot_failure);
                        } else {
                            if (response.isSuccess()) {
                                // On success the in-memory player gains one ballot and the list
                                // redraws, without a reload from the server.
                                player.setBallots(player.getBallots() + 1);
                                contestPlayerAdapter.notifyDataSetChanged();
                            }
                            ToastUtils.showShort(response.getShowUserMsg());
                        }
                    }

                    @Override
                    protected void onError(AppException e, int errorOrigin, int type) {
                        ToastUtils.showShort(e.getMessage());
                    }
                });
            }
        }).execute();
    }


    /**
     * Left empty; all loading starts from onViewsReady.
     */
    @Override
    public void onLoadData() {


    }


    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reload view restarts the list from page 1.
                loadFirstPage();
            }
        };
    }

    private boolean hasPlayerId() {
        // -1 is the value onPrepare stores when no playerId extra was given.
        return playerId != -1;
    }

    private void openOpus(ContestPlayerOpusInfo info) {
        // Opus type 2 opens the comics detail screen; every other type opens the cartoon detail
        // screen.
        if (info.getOpusType() == 2) {
            ComicsDetailActivity.start(activity, info.getOpusId(), info.getHwOpusId());
        } else {
            CartoonDetailActivity.launch(activity, info.getOpusId(), info.getHwOpusId());
        }
    }
}
