/*
 * Shows one cartoon work: a player on top and a RecyclerView whose SECTION_1 holds header binders
 * and SECTION_2 holds first-level comments, paged by pull-up. onPrepare reads launch extras,
 * initContent binds views and reads local watch and download data, and onViewsReady plays a
 * downloaded item if one was passed, then requests the work detail. On success, bindOpusInfo
 * builds the headers and starts playback, after which behavior info, an ad banner and the first
 * comment page are requested. headerCount, shared by all of these, is the SECTION_1 index of the
 * comment title. A comment bar with an emoji panel and a 140-character limit posts top-level
 * comments or replies, keeping unsent reply text per target in commentDrafts.
 */
package com.brinevik.cmdm.ui.detail.cartoon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvenia.loginlib.loginsdk.util.Utils;
import com.brinevik.cmdm.ui.groups.ActivityReleaser;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.ad.AdApiService;
import com.brinevik.cmdm.apiservice.detail.DetailApiRequester;
import com.brinevik.cmdm.apiservice.detail.DetailApiService;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.event.FavorEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.VoteEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.exception.NetworkException;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdResponseBean;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.detail.BehaviorInfo;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.entity.detail.OpusInfo;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.groups.topic.CommentRespon;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelCommentList;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;
import com.brinevik.cmdm.entity.groups.topic.TopicCommentBean;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;
import com.brinevik.cmdm.module.download.DownloadService;
import com.brinevik.cmdm.module.download.IDownloadInfomationChange;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.binder.constants.BinderSection;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.binder.detail.cartoon.CartoonOpusDetailBinder;
import com.brinevik.cmdm.ui.binder.detail.cartoon.CartoonSameWorksBinder;
import com.brinevik.cmdm.ui.binder.detail.common.AdBannerBinder;
import com.brinevik.cmdm.ui.binder.detail.common.DetailAnthologyBinder;
import com.brinevik.cmdm.ui.binder.detail.common.NoDataBinder;
import com.brinevik.cmdm.ui.binder.detail.common.NoMoreDataBinder;
import com.brinevik.cmdm.ui.binder.detail.common.OpenVipGuidBinder;
import com.brinevik.cmdm.ui.binder.detail.common.PublishTopicTitileBinder;
import com.brinevik.cmdm.ui.binder.detail.common.TopicBinder;
import com.brinevik.cmdm.ui.detail.anthology.DetailCallback;
import com.brinevik.cmdm.ui.detail.common.DetailDbHelper;
import com.brinevik.cmdm.ui.detail.common.PageIndexUtils;
import com.brinevik.cmdm.ui.groups.adapter.TopicCommentAdapter;
import com.brinevik.cmdm.ui.monthly.VoteAndAwardActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.player.cartoon.animation.AnimationPlayerView;
import com.brinevik.cmdm.ui.widget.expression.ExpressionClickHandler;
import com.brinevik.cmdm.ui.widget.expression.ExpressionView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.SoftKeyboardStateHelper;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.core.utils.VideoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.brinevik.cmdm.ui.binder.constants.BinderSection.SECTION_1;
import static com.brinevik.cmdm.ui.binder.constants.BinderSection.SECTION_2;

public class CartoonDetailActivity extends BaseFragmentActivity implements View.OnClickListener, DetailCallback {

    /**
     * Only handed to CartoonSameWorksBinder; nothing in this class locks on it.
     */
    private final Object lock = new Object();
    private MaterialRefreshLayout refreshLayout;
    private String itemId;
    private String hwItemId;
    private DetailDbHelper itemHelper;
    private DetailApiRequester detailApiWrapper;
    private ItemInfo defaultItem;
    /**
     * -1 when the intent carries no index; initContent then looks the selected item up in the
     * local database instead of building it from extras.
     */
    private int itemIndex;
    private String opusId;
    private String hwOpusId;
    private String opusUrl;
    /**
     * Number of SECTION_1 binders placed before PublishTopicTitileBinder, so getItem(SECTION_1,
     * headerCount) is the comment title. Example: detail, VIP guide and anthology give 3 and the
     * title sits at 3; an ad inserted at 3 pushes the title to 4 and headerCount becomes 4.
     */
    private int headerCount = 0;
    /**
     * Synchronized because the anthology binder reads it through getPageRange. After
     * onChapterChanged it holds exactly one page-to-position entry.
     */
    private Map<Integer, Integer> pageRange = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    private ItemInfo selectedItem;
    private DetailApiService detailApi;
    /**
     * Ids of this work's downloaded items, loaded from the local database and extended by
     * downloadListener; isItemDownloaded answers from this list.
     */
    private List<String> downloadedIds;
    private String opusName;
    private ImageView backImg;
    private LinearLayout loadingLayout;
    private LinearLayout reloadLayout;
    private ImageView reloadImg;
    private TextView reloadTipText;
    private DetailAnthologyBinder anthologyBinder;
    private RecyclerView recyclerView;
    private RecyclerBinderAdapter<BinderSection, BinderViewType> binderAdapter;
    private LinearLayoutManager layoutManager;
    private AnimationPlayerView playerView;
    /**
     * Last item the player reported through onInfoLoaded; onNewIntent compares incoming item ids
     * against it.
     */
    private WatchOpusInfo currentWatchInfo;
    /**
     * Keyed by first-level comment id and filled through onTopicItemBind; sendComment looks up a
     * reply's parent here, so a parent not bound since the last onResume gets no local update.
     */
    private SparseArray<TopicBinder> topicBinders;
    private CartoonOpusDetailBinder opusDetailBinder;
    private NoDataBinder noDataBinder;
    private AlertDialog commentDialog;
    /**
     * Unsent reply text keyed by the id it replies to: the second-level id when one is set,
     * otherwise the first-level id. Text typed for a top-level comment is never stored here.
     */
    private HashMap<Integer, String> commentDrafts;
    private GroupApiService groupApi;
    /**
     * Covers the page while the keyboard or emoji panel is open; tapping it closes both.
     */
    @BindView(R.id.topic_detail_comment_mask)
    View mask;
    @BindView(R.id.topic_detail_comment_layout)
    View commentControlLayout;
    @BindView(R.id.topic_detail_face)
    ImageView mImgFace;
    @BindView(R.id.topic_detail_comment_text)
    EditText mEditText;
    @BindView(R.id.topic_detail_send_comment)
    ImageButton mImgBtnSend;
    @BindView(R.id.comment_expressionView)
    ExpressionView expressionView;
    /**
     * Never null: an absent or empty search_key extra leaves it empty. It is passed to the
     * content-click statistics event.
     */
    private String searchKey = "";
    /**
     * Tracks whether the comment bar should be shown; applyFullScreen uses it to restore the bar
     * after leaving full screen.
     */
    private boolean commentVisible = false;
    /**
     * Set by the emoji button just before it hides the keyboard, so onSoftKeyboardClosed keeps the
     * mask and the reply target; the close callback resets it.
     */
    private boolean faceClicked = false;
    private AdApiService adApi;
    private OpusInfo opusInfo;
    private OpusDetail opusDetail;
    private ItemInfo firstItem;
    /**
     * Next comment page to request. loadComments resets it to 1 and every non-empty page
     * increments it.
     */
    private int pageNo = 1;
    /**
     * A page holding exactly this many comments turns load-more on; a shorter page ends the list
     * with NoMoreDataBinder.
     */
    private int pageSize = 15;
    /**
     * openVote ignores a click that comes less than 500 ms after the previous one.
     */
    private long lastVoteClickTime = 0L;
    private boolean fullScreen = false;
    private boolean resumed = false;
    /**
     * Defaults to 4, then it may be replaced by the opusType extra and finally by the type in the
     * detail response.
     */
    private int opusType = 4;

    /**
     * Set on every TopicBinder this class creates, so each comment row routes its taps here.
     */
    private TopicCommentAdapter.CommentListener topicCommentListener = new TopicCommentAdapter.CommentListener() {
        @Override
        public void onCommentClick(int position, TopicComment comment) {
            // A null second-level comment makes the first-level comment itself the reply target.
            replyToComment(comment, null);
        }

        @Override
        public void onUserClick(int position, TopicComment comment) {
            SpaceActivity.launch(CartoonDetailActivity.this, String.valueOf(comment.getUserId()));
        }

        @Override
        public void onVipClick(int position, TopicComment comment) {
            Intent intent = new Intent();
            intent.setClass(activity, VipCenterActivity.class);
            startActivity(intent);
        }

        @Override
        public void onSecondCommentClick(int position, TopicComment comment, SecondLevelComment secondComment) {
            // Passing both comments sets the parent as first-level target and the tapped reply as
            // second-level target.
            replyToComment(comment, secondComment);
        }

        @Override
        public void onPraiseClick(int position, TopicComment comment) {
            praiseComment(comment);
        }

        @Override
        public void onMoreClick(int position, final TopicComment comment) {
            KeyBoardUtils.hideInputMethod(mEditText);
            // Requests the next page of 5 replies for this comment, starting from the page number
            // stored on the comment.
            groupApi.getSecondLevelCommentDetail(comment.getFirstLevelCommentId(), comment.getPageNo(), 5)
                    .subscribe(new ProgressSubscriber<ResponseBean<SecondLevelCommentList>>() {
                        @Override
                        protected void onNext(ResponseBean<SecondLevelCommentList> value, int showMsg) {
                            SecondLevelCommentList result = value.getResult();
                            // 已显示的回复不足整页时，去掉新一页中已显示的部分
                            if (comment.getPageNo() == comment.getSecondLevelComments().size() / 5 + 1) {
                                for (int i = 0; i < comment.getSecondLevelComments().size() % 5; i++) {
                                    result.getSecondLevelCommentList().remove(0);
                                }
                            }
                            // The page number advances and the reply total is replaced with the
                            // server's value before the whole list is redrawn.
                            comment.setPageNo(comment.getPageNo() + 1);
                            comment.getSecondLevelComments().addAll(result.getSecondLevelCommentList());
                            comment.setSecondLevelCommentsTotal(result.getTotal());
                            binderAdapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void onError(AppException e, int showMsg, int showProgress) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }.showProgress(CartoonDetailActivity.this, "", false));
        }

        @Override
        public void onPicClick(int position, List<PicInfo> pictures) {
        }
    };

    /**
     * Only the progress-free status callback matters here: for this work and status 5, the changed
     * item id is recorded and the anthology binder releases its fragments.
     */
    private IDownloadInfomationChange downloadListener = new IDownloadInfomationChange() {
        @Override
        public void onProgressChange(int type, String changedOpusId, String changedItemId, int progress) {
        }

        @Override
        public void onStatusChange(int type, String changedOpusId, String changedItemId, int status, HashMap<Integer, Long> sizes) {
            if (changedOpusId.equals(opusId) && 5 == status) {
                PrintLog.i("CartoonDetailActivity", "itemId=" + changedItemId + ";status=" + status);
                if (downloadedIds == null) {
                    downloadedIds = new ArrayList<>();
                }
                downloadedIds.add(changedItemId);
                if (anthologyBinder != null) {
                    anthologyBinder.releaseFragments();
                }
            }
        }
    };

    /**
     * Same as launchWithSearchKey with an empty search key.
     */
    public static void launch(Context context, String opusId, String hwOpusId) {
        launchWithSearchKey(context, opusId, hwOpusId, "");
    }

    /**
     * Only the two work ids and the search key are set, so onPrepare sees no item extras and no
     * item is preselected.
     */
    public static void launchWithSearchKey(Context context, String opusId, String hwOpusId, String searchKey) {
        Intent startIntent = new Intent(context, CartoonDetailActivity.class);
        startIntent.putExtra("opusId", opusId);
        startIntent.putExtra("hwOpusId", hwOpusId);
        startIntent.putExtra("search_key", searchKey);
        context.startActivity(startIntent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Reads the launch extras into fields used by initContent, onViewsReady and the request
        // methods.
        opusId = getIntent().getStringExtra("opusId");
        hwOpusId = getIntent().getStringExtra("hwOpusId");
        // Null and empty search_key both become an empty string.
        if (TextUtils.isEmpty(getIntent().getStringExtra("search_key"))) {
            searchKey = "";
        } else {
            searchKey = getIntent().getStringExtra("search_key");
        }
        opusName = getIntent().getStringExtra("opusName");
        itemId = getIntent().getStringExtra("itemId");
        hwItemId = getIntent().getStringExtra("hwItemId");
        opusType = getIntent().getIntExtra("opusType", 4);
        opusUrl = getIntent().getStringExtra("opusUrl");
        itemIndex = getIntent().getIntExtra("itemIndex", -1);
        groupApi = ApiServiceManager.create(GroupApiService.class);
        commentDrafts = new HashMap<>();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cartoon_detail;
    }

    /**
     * 初始化控件、API服务与下载监听
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        // Views are bound first because the next line uses commentControlLayout, which is null
        // until ButterKnife fills it.
        ButterKnife.bind(this);
        commentControlLayout.setVisibility(View.GONE);
        commentVisible = false;
        setTopBarVisible(false);
        // Registers the three @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        topicBinders = new SparseArray<>();
        itemHelper = new DetailDbHelper();
        detailApi = ApiServiceManager.create(DetailApiService.class);
        // An item is preselected only when both item ids came in. With an index, it is built from
        // the extras; without one, it is read from the local database.
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(hwItemId)) {
            if (itemIndex != -1) {
                selectedItem = new ItemInfo();
                selectedItem.setIndex(itemIndex);
                selectedItem.setItemId(itemId);
                selectedItem.setHwItemId(hwItemId);
            } else {
                loadSelectedItem();
            }
        }
        // Last watched item, second choice in pickItemToPlay after the selected item.
        defaultItem = getDefaultItem();
        downloadedIds = getDownloadedItemIds();
        // Paired with the removal in onDestroy.
        DownloadService.setDownLoadingListererObserver(downloadListener);
        detailApiWrapper = new DetailApiRequester(activity);
        // 控件初始化
        backImg = (ImageView) findViewById(R.id.back_img);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_lilayout);
        reloadLayout = (LinearLayout) findViewById(R.id.reload_lillayout);
        reloadImg = (ImageView) findViewById(R.id.reload_img);
        reloadTipText = (TextView) findViewById(R.id.reload_tip_txt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Kept in a field because the scroll listener asks it for the first and last visible
        // positions.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(activity));
        binderAdapter = new RecyclerBinderAdapter<>();
        recyclerView.setAdapter(binderAdapter);
        adApi = ApiServiceManager.create(AdApiService.class);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        bindPlayerView();
    }

    /**
     * 绑定播放view
     */
    private void bindPlayerView() {
        playerView = (AnimationPlayerView) findViewById(R.id.animationPlyaerView);
    }

    /**
     * 切换全屏相关画面
     *
     * @param fullScreen 是否全屏
     */
    private void applyFullScreen(boolean fullScreen) {
        // The parameter shadows the fullScreen field; callers update the field themselves before
        // calling.
        PrintLog.w("CartoonDetailActivity", "setFullScreen fullScreen:" + fullScreen);
        // Window flags change before the player is resized, so the new layout is computed with the
        // status bar already shown or hidden.
        setWindowFullScreen(fullScreen);
        playerView.requestLayout();
        // Entering full screen always hides the comment bar; leaving shows it again only when
        // commentVisible says it was showing.
        if (fullScreen) {
            enterFullScreen(fullScreen);
            backImg.setVisibility(View.GONE);
            commentControlLayout.setVisibility(View.GONE);
        } else {
            if (commentVisible) {
                commentControlLayout.setVisibility(View.VISIBLE);
            }
            exitFullScreen(fullScreen);
            backImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置窗口全屏标志
     */
    private void setWindowFullScreen(boolean fullScreen) {
        if (fullScreen) {
            //隐藏状态栏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window lay
            // out past the screen decorations; the else branch clears both.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 进入全屏状态
     */
    private void enterFullScreen(boolean full) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Player is sized to the screen width and height measured after the landscape request.
        VideoUtil.setVideoFullScreen(this, Utils.getScreenWidth(this), Utils.getScreenHeight(this), full, playerView);
    }

    /**
     * 退出全屏状态
     */
    private void exitFullScreen(boolean full) {
        // Back in portrait, the player spans the width and is fixed at 200 dp high.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(this, 200);
        playerView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binders register again through onTopicBound as they are rebound, so stale entries are
        // dropped here.
        topicBinders.clear();
        // The player is resumed on every resume; paused in onPause.
        playerView.onResume();
        if (resumed) {
            resumed = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.pausePlayback();
        PrintLog.e("lifestyle", "onPause------------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.onDestroy();
        EventBus.getDefault().unregister(this);
        PrintLog.e("lifestyle", "onPause------------");
        DownloadService.removeDownLoadingListererObserver(downloadListener);
    }

    @Override
    public void onBackPressed() {
        // Back first closes open player menus, then leaves full screen, and only after that
        // destroys the player and leaves the page.
        if (!playerView.dismissMenusOnBack()) {
            if (fullScreen) {
                fullScreen = false;
                playerView.setFullScreen(fullScreen);
                applyFullScreen(fullScreen);
            } else {
                playerView.onDestroy();
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean shouldPassEventToParent;
        // The menu key toggles the player menus and returns the player's answer; every other key
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            PrintLog.d("CartoonDetailActivity", "点击菜单硬件");
            shouldPassEventToParent = playerView.toggleMenusOnBack();
        } else {
            shouldPassEventToParent = super.onKeyDown(keyCode, event);
        }
        return shouldPassEventToParent;
    }

    @Override
    public void onViewsReady() {
        // Downloaded playback starts before the detail request, so it can run without network;
        // bindOpusInfo then skips starting the player because it is already initialized.
        playDownloadedItem(itemId, hwItemId);
        loadDetail();
    }

    /**
     * 从下载管理进来
     *
     * @param itemId   剧集id
     * @param hwItemId 剧集hw id
     */
    private void playDownloadedItem(String itemId, String hwItemId) {
        // Does nothing unless both item ids are non-empty.
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(hwItemId)) {
            PrintLog.e("lodz", "从下载管理进来");
            // Reuses a player that is already running, as when onNewIntent switches items on the
            // same work.
            if (!playerView.isInitialized()) {
                playerView.startPlayback(this, opusType, opusName, opusId, hwOpusId);
            }
            // 初始化竖屏播放
            playerView.setFullScreen(false);
            // 切换到指定的集数播放
            playerView.playItem(itemId, hwItemId, true);
            // Without network, playback switches straight to full screen, and both the window and
            // the player are updated.
            if (!NetworkUtils.isNetworkAvailable()) {
                // 设置是全屏播放
                fullScreen = true;
                applyFullScreen(fullScreen);
                playerView.setFullScreen(fullScreen);
                PrintLog.e("lodz", "断网看下载作品直接转全屏");
            }
        }
    }

    /**
     * 显示loading 请求作品详情
     */
    private void loadDetail() {
        // Entry point for the first load, the reload tap, the player retry and reloadWith.
        showLoading();
        // 请求作品详情
        requestOpusDetail();
    }

    /**
     * 请求作品详情，获取成功之后展示内容
     * 然后获取用户收藏和投票行为接口,获取广告接口,获取首页评论
     */
    private void requestOpusDetail() {
        // The statistics timestamp is set before the request; the click event itself is only sent
        // on success.
        StaticsticsManager.getInstance().setLastDateForContentClickEvent(4, hwOpusId);
        detailApi.opusDetail(opusId, hwOpusId, 4, "0", "1").subscribe(new ProgressSubscriber<ResponseBean<OpusInfo>>() {

            @Override
            protected void onError(AppException e, int showMsg, int showProgress) {
                // Network failures and API failures get different reload texts.
                int reloadTip;
                if (e instanceof NetworkException) {
                    reloadTip = R.string.exception_fail_net_msg;
                } else {
                    reloadTip = R.string.exception_fail_api_msg;
                }
                showError(reloadTip);
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    // A message of the form code##text is used only when it splits into exactly
                    // two parts. Example: "1##X" inflates the invalid-work view with text X and a
                    // return button that finishes; any code puts X on the reload view.
                    String[] temp = message.split("##");
                    if (temp != null && temp.length == 2) {
                        int errorCode = Integer.valueOf(temp[0]);
                        if (errorCode == 1 || errorCode == 2) {
                            ((ViewStub) findViewById(R.id.viewstub_opus_invalidate)).inflate();
                            ((TextView) findViewById(R.id.tv_invalid)).setText(temp[1]);
                            ((ImageView) findViewById(R.id.img_return_btn)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                        reloadTipText.setText(temp[1]);
                    }
                }
            }

            @Override
            protected void onNext(ResponseBean<OpusInfo> value, int showMsg) {
                OpusInfo opusInfo = value.getResult();
                // A missing result or detail is treated as an API failure.
                if (opusInfo != null && opusInfo.getOpusDetail() != null) {
                    showContent();
                    StaticsticsManager.getInstance().contentClickEvent(CartoonDetailActivity.this, 4, hwOpusId, searchKey);
                    // bindOpusInfo runs before the follow-up requests because their callbacks use
                    // opusDetailBinder and headerCount set up there.
                    bindOpusInfo(opusInfo);
                    // 获取用户投票和收藏行为
                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                        requestBehaviorInfo();
                    }
                    // 获取广告数据
                    requestAd();
                    // 获取首页评论
                    loadComments(false);
                } else {
                    showError(R.string.exception_fail_api_msg);
                }
            }
        });
    }

    /**
     * 请求用户对作品的投票以及收藏行为
     */
    private void requestBehaviorInfo() {
        // Failures are ignored; on success the state goes into the detail binder created in
        // bindOpusInfo.
        detailApi.opusDetailBehaviorInfo(opusId, hwOpusId, 2).subscribe(new ProgressSubscriber<ResponseBean<BehaviorInfo>>() {
            @Override
            protected void onError(AppException e, int showMsg, int showProgress) {
            }

            @Override
            protected void onNext(ResponseBean<BehaviorInfo> value, int showMsg) {
                BehaviorInfo responseBean = value.getResult();
                if (responseBean != null && responseBean.getOpusDetailBehaviorInfo() != null) {
                    opusDetailBinder.setBehaviorInfo(responseBean.getOpusDetailBehaviorInfo());
                }
            }
        });
    }

    private void requestAd() {
        adApi.adQuery("930_01", "02").subscribe(new ProgressSubscriber<ResponseBean<AdResponseBean>>() {

            @Override
            protected void onError(AppException e, int showMsg, int showProgress) {

            }

            @Override
            protected void onNext(ResponseBean<AdResponseBean> value, int showMsg) {
                AdResponseBean adBean = value.getResult();
                // Null when the response, its query result or its list is missing.
                List<AdDetailInfo> listAds = adBean != null && adBean.getAdQueryResponse() != null ? adBean.getAdQueryResponse().getAdList() : null;
                if (adBean != null && adBean.getAdQueryResponse() != null && listAds != null && listAds.size() > 0) {
                    //取第一张广告展示
                    AdDetailInfo adInfo = adBean.getAdQueryResponse().getAdList().get(0);
                    if (adInfo != null) {
                        // Inserted at headerCount, just before the comment title, and headerCount
                        // then grows so the title stays at index headerCount.
                        binderAdapter.insert(BinderSection.SECTION_1, new AdBannerBinder(activity, adInfo), headerCount);
                        headerCount++;
                        // Impression is reported only after the banner has been inserted.
                        AdReporter.reportShow(adInfo.getAdInsertUrl(), adInfo.getAdImpressUrlList(), adInfo.getAdInsertCode(), adInfo.getAdIndex(), adInfo.getAdId());
                    }
                }
            }
        });
    }

    private void loadComments(final boolean hasPullGesture) {
        // Always restarts at page 1 with load-more off until the page result is known.
        pageNo = 1;
        refreshLayout.setLoadMore(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("hwOpusId", hwOpusId);
        params.put("opusType", 4);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        new GroupRequester(this).loadFirstLevelComments(params, false, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean object) {
                TopicCommentBean response = ((BaseBean<TopicCommentBean>) object.getResult()).getResult();
                // An empty or missing page shows NoDataBinder; its retry removes the placeholder
                // and calls this method again.
                if (response == null || response.getComments() == null || response.getComments().size() <= 0) {
                    binderAdapter.add(SECTION_2, noDataBinder = new NoDataBinder(activity));
                    noDataBinder.setRetryListener(new NoDataBinder.NoDataRetryListener() {
                        @Override
                        public void onRetry() {
                            binderAdapter.remove(SECTION_2, noDataBinder);
                            noDataBinder = null;
                            loadComments(false);
                        }
                    });
                    refreshLayout.setLoadMore(false);
                } else {
                    // Title count is updated only when the binder at headerCount really is the
                    // title.
                    if (binderAdapter.getItem(SECTION_1, headerCount) instanceof PublishTopicTitileBinder) {
                        PublishTopicTitileBinder titileBinder = (PublishTopicTitileBinder) binderAdapter.getItem(SECTION_1, headerCount);
                        titileBinder.setCommentCount(response.getTotalCmt());
                    }
                    for (TopicComment comment : response.getComments()) {
                        if (comment != null) {
                            TopicBinder binder = new TopicBinder(activity, comment);
                            binder.setListener(topicCommentListener);
                            binderAdapter.add(SECTION_2, binder);
                        }
                    }
                    // Example with pageSize 15: 15 comments turn load-more on and set pageNo to 2;
                    // 9 comments add the NoMoreDataBinder footer instead.
                    if (response.getComments().size() == pageSize) {
                        refreshLayout.setLoadMore(true);
                    } else {
                        refreshLayout.setLoadMore(false);
                        binderAdapter.add(SECTION_2, new NoMoreDataBinder(activity));
                    }
                    binderAdapter.notifyDataSetChanged();
                    pageNo++;
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // Load-more stays on after a failure, so a pull-up requests pageNo, which is still
                // 1.
                refreshLayout.setLoadMore(true);
            }
        });
    }

    private void bindOpusInfo(OpusInfo opusInfo) {
        // Name and type from the server replace the intent values and are used when the player is
        // started below.
        this.opusInfo = opusInfo;
        opusDetail = opusInfo.getOpusDetail();
        firstItem = opusInfo.getFirstItem();
        opusName = opusInfo.getOpusDetail().getOpusName();
        opusType = opusInfo.getOpusDetail().getOpusType();
        opusDetailBinder = new CartoonOpusDetailBinder(activity, opusDetail, opusInfo.getPageInfo());
        opusDetailBinder.setVoteAwardListener(new CartoonOpusDetailBinder.VoteAwardListener() {
            @Override
            public void onVote() {
                openVote(0);
            }

            @Override
            public void onAward() {
                openVote(1);
            }
        });
        // Headers are added in a fixed order, and each one except the final title increments
        // headerCount.
        binderAdapter.add(SECTION_1, opusDetailBinder);
        headerCount++;
        // VIP guide is added unless the user is both logged in and VIP; onLoginEvent expects it at
        // index 1, right after the detail binder.
        if (!(UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()
                && UserInfoManager.getUserLoginInfo().getUserInfo().isVip())) {
            binderAdapter.add(SECTION_1, new OpenVipGuidBinder(activity));
            headerCount++;
        }
        // Anthology appears only when page info exists, and similar works only when the list is
        // non-empty.
        if (opusInfo.getPageInfo() != null) {
            binderAdapter.add(SECTION_1, anthologyBinder = new DetailAnthologyBinder(activity, opusDetail, opusInfo.getPageInfo(), fragmentManager));
            headerCount++;
        }
        if (opusInfo.getLikingOpus() != null && opusInfo.getLikingOpus().getContentList() != null && opusInfo.getLikingOpus().getContentList().size() > 0) {
            binderAdapter.add(SECTION_1, new CartoonSameWorksBinder(activity, opusInfo.getLikingOpus().getContentList(), lock));
            headerCount++;
        }
        binderAdapter.add(SECTION_1, new PublishTopicTitileBinder(activity, opusDetail));
        // The player is started here only if playback was not already started from download
        // management. The item comes from pickItemToPlay.
        if (!playerView.isInitialized()) {
            PrintLog.i("lodz", "播放器未初始化");
            //初始化播放视图
            playerView.startPlayback(this, opusType, opusName, opusId, hwOpusId);
            //绑定默认或者下载的第一集播放内容
            final ItemInfo item = pickItemToPlay();
            // Item comes from pickItemToPlay and may be null, in which case nothing is played.
            if (item != null) {
                // A paid item goes through the login proxy: playback pauses before login, resumes
                // on cancel, and the item is played in doAction. A free item plays at once.
                if (item.isFee()) {
                    LoginProxyAction.create(this).setLoginCall(new LoginCallback() {
                        @Override
                        public void beforeLogin(int loginType) {
                            playerView.pausePlayback();
                            super.beforeLogin(loginType);
                        }

                        @Override
                        public void loginCancel() {
                            super.loginCancel();
                            playerView.onResume();
                        }

                        @Override
                        public void doAction(boolean isLogin) {
                            playerView.setFullScreen(false);
                            playerView.playItem(item.getItemId(), item.getHwItemId(), true);
                        }
                    }).execute();
                } else {
                    playerView.setFullScreen(false);
                    playerView.playItem(item.getItemId(), item.getHwItemId(), true);
                }
            }
        }
    }

    /**
     * 绑定各控件监听
     */
    @Override
    public void onLoadData() {
        // Both views share this activity's onClick.
        backImg.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        //键盘打开关闭状态监听助手
        new SoftKeyboardStateHelper(findViewById(R.id.cartoon_detail_layout)).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                mask.setVisibility(View.VISIBLE);
                commentControlLayout.setVisibility(View.VISIBLE);
                commentVisible = true;
                mEditText.requestFocus();
                faceClicked = false;
            }

            @Override
            public void onSoftKeyboardClosed() {
                // A close caused by the emoji button keeps the mask. Any other close hides it, and
                // empty input also resets to a top-level comment.
                if (!faceClicked) {
                    mask.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        setReplyTarget(null, null);
                    }
                }
                faceClicked = false;
            }
        });
        //刷新监听
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only ends the refresh animation; nothing is reloaded.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialLayout) {
                // Same request as loadComments, but for the current pageNo.
                HashMap<String, Object> params = new HashMap<>();
                params.put("hwOpusId", hwOpusId);
                params.put("opusType", 4);
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                new GroupRequester(CartoonDetailActivity.this).loadFirstLevelComments(params, false, new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean object) {
                        TopicCommentBean response = ((BaseBean<TopicCommentBean>) object.getResult()).getResult();
                        if (response != null && response.getComments() != null && response.getComments().size() > 0) {
                            if (binderAdapter.getItem(SECTION_1, headerCount) instanceof PublishTopicTitileBinder) {
                                PublishTopicTitileBinder titileBinder = (PublishTopicTitileBinder) binderAdapter.getItem(SECTION_1, headerCount);
                                titileBinder.setCommentCount(response.getTotalCmt());
                            }
                            List<TopicComment> tempList = response.getComments();
                            // 上拉加载时，在评论列表尾部追加数据时，新数据包含本地原列表数据的处理;
                            if (binderAdapter.getSectionSize(SECTION_2) > 0 && binderAdapter.getItem(SECTION_2, binderAdapter.getSectionSize(SECTION_2) - 1) instanceof TopicBinder) {
                                TopicBinder item = (TopicBinder) binderAdapter.getItem(SECTION_2, binderAdapter.getSectionSize(SECTION_2) - 1);
                                for (int i = 0; i < tempList.size(); i++) {
                                    if (item.getComment().getFirstLevelCommentId() == tempList.get(i).getFirstLevelCommentId()) {
                                        tempList = tempList.subList(i + 1, tempList.size());
                                        break;
                                    }
                                }
                            }
                            for (TopicComment comment : tempList) {
                                if (comment != null) {
                                    TopicBinder binder = new TopicBinder(activity, comment);
                                    binder.setListener(topicCommentListener);
                                    binderAdapter.add(SECTION_2, binder);
                                }
                            }
                            // Tested against the full page size, not the trimmed list, so a page
                            // trimmed by duplicates still keeps load-more on.
                            if (response.getComments().size() == pageSize) {
                                refreshLayout.setLoadMore(true);
                            } else {
                                refreshLayout.setLoadMore(false);
                                binderAdapter.add(SECTION_2, new NoMoreDataBinder(activity));
                            }
                            binderAdapter.notifyDataSetChanged();
                            pageNo++;
                        } else {
                            refreshLayout.setLoadMore(false);
                            binderAdapter.add(SECTION_2, new NoMoreDataBinder(activity));
                        }
                        materialLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        materialLayout.finishRefreshLoadMore();
                        ToastUtils.showShort(error);
                    }
                });
            }
        });
        //列表滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positions 0 to headerCount are the headers and the comment title; when only
                // those are on screen at the top, the comment bar is hidden.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && layoutManager.findLastVisibleItemPosition() <= headerCount) {
                    commentControlLayout.setVisibility(View.GONE);
                    commentVisible = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the bar shows exactly when at least one row past the
                    // title is visible.
                    if (layoutManager.findLastVisibleItemPosition() <= headerCount) {
                        commentControlLayout.setVisibility(View.GONE);
                        commentVisible = false;
                    } else {
                        commentControlLayout.setVisibility(View.VISIBLE);
                        commentVisible = true;
                    }
                }
            }
        });
        //表情点击监听
        mImgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag is set before the keyboard is hidden, so the close callback keeps the mask
                // and reply target.
                faceClicked = true;
                mask.setVisibility(View.VISIBLE);
                // Toggles between the emoji panel and the keyboard and swaps the button icon to
                // match.
                if (expressionView.getVisibility() == View.VISIBLE) {
                    expressionView.setVisibility(View.GONE);
                    mImgFace.setImageResource(R.drawable.selector_btn_emoji);
                    KeyBoardUtils.showInputMethod(mEditText);
                } else {
                    KeyBoardUtils.hideInputMethod(mEditText);
                    SystemClock.sleep(100);
                    expressionView.setVisibility(View.VISIBLE);
                    mImgFace.setImageResource(R.drawable.selector_btn_keybroad);

                }
            }
        });
        //表情选择监听
        expressionView.setOnItemClickListener(new ExpressionClickHandler.ExpressionClickListener() {
            @Override
            public void onTextSelected(String s) {
                // Both emoji kinds are inserted at the cursor rather than appended.
                int position = mEditText.getSelectionStart();
                mEditText.getText().insert(position, s);
            }

            @Override
            public void onSpannableSelected(SpannableString s) {
                int position = mEditText.getSelectionStart();
                mEditText.getText().insert(position, s);
                mEditText.requestFocus();
            }

            @Override
            public void onTextPairSelected(String s1, String s2) {
            }
        });
        //限制评论字数
        mEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence s;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence passed to beforeTextChanged; afterTextChanged reads its
                // length for the 140 check.
                this.s = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled exactly when the input is non-empty.
                mImgBtnSend.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                if (this.s.length() > 140) {
                    ToastUtils.showShort(getResources().getString(R.string.comment_content_morethan));
                    // The excess is cut just before the cursor. Example: 145 characters with the
                    // cursor at 145 give delete(140, 145), which removes the last 5.
                    s.delete(selectionStart - (this.s.length() - 140), selectionEnd);
                    int tempSelection = selectionStart;
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                }
            }
        });
        //表情输入监听
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input closes the emoji panel and restores the emoji icon, as a tap
                // on the input also does.
                if (hasFocus) {
                    expressionView.setVisibility(View.GONE);
                    mImgFace.setImageResource(R.drawable.selector_btn_emoji);
                }
            }
        });
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressionView.setVisibility(View.GONE);
                mImgFace.setImageResource(R.drawable.selector_btn_emoji);
                KeyBoardUtils.showInputMethod(mEditText);
            }
        });
        // Starts disabled until the text watcher sees input.
        mImgBtnSend.setEnabled(false);
        mImgBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending requires login; after login the panel and keyboard close and the trimmed
                // text is posted.
                LoginProxyAction.create(CartoonDetailActivity.this).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        KeyBoardUtils.hideInputMethod(mEditText);
                        expressionView.setVisibility(View.GONE);
                        mImgFace.setImageResource(R.drawable.selector_btn_emoji);
                        final String commentText = mEditText.getText().toString().trim();
                        sendComment(commentText);
                    }
                }).execute();

            }
        });
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mask.setVisibility(View.GONE);
                KeyBoardUtils.hideInputMethod(mEditText);
                expressionView.setVisibility(View.GONE);
                mImgFace.setImageResource(R.drawable.selector_btn_emoji);
            }
        });
        //播放器监听
        playerView.setOnAnimationPlyaerViewListener(new AnimationPlayerView.AnimationPlayerViewListener() {
            @Override
            public void onFavorChanged(String hwOpusId, boolean favor) {
                // Player favor changes are applied only when they concern the work shown here.
                if (CartoonDetailActivity.this.hwOpusId.equals(hwOpusId)) {
                    if (opusDetailBinder != null) {
                        opusDetailBinder.setFavorite(favor);
                    }
                }
            }

            @Override
            public void onClose(View v) {
                PrintLog.d("lodz", "点击关闭按钮");
                playerView.onDestroy();
                closeWithTransition();
            }

            @Override
            public void onInfoLoaded(WatchOpusInfo currentWatchInfo) {
                PrintLog.d("lodz", "当前播放的集数名称 ： " + currentWatchInfo.info.itemName + ";index=" + currentWatchInfo.info.index);
                CartoonDetailActivity.this.currentWatchInfo = currentWatchInfo;
                // Moves the anthology to the page holding the item now playing.
                selectAnthologyPage(currentWatchInfo.info.index);
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                PrintLog.d("lodz", "改变后是否全屏 ： " + isFullScreen);
                // Field is updated before applyFullScreen so onBackPressed sees the new state.
                fullScreen = isFullScreen;
                applyFullScreen(isFullScreen);
            }
        });
    }

    private void sendComment(final String commentText) {
        // Disabled during the request; a failure re-enables it, and later typing re-enables it
        // through the text watcher.
        mImgBtnSend.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("opusType", 4);
        params.put("hwOpusId", hwOpusId);
        // When both ids are set, the second put replaces the first, so a reply to a reply names
        // the reply. Example: reply 88 under comment 12 sends parentCommentId 88.
        if (firstLevelReplyId != -1) {
            params.put("parentCommentId", firstLevelReplyId);
        }
        if (secondLevelReplyId != -1) {
            params.put("parentCommentId", secondLevelReplyId);
        }
        params.put("comment", commentText);
        // Copies taken now, because the reply target can change before the response arrives.
        final int firstLevelId = firstLevelReplyId;
        final int secondLevelId = secondLevelReplyId;
        new GroupRequester(this).submitComment(params, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean object) {
                if (object.isSuccess()) {
                    BaseBean<CommentRespon> baseBean = (BaseBean<CommentRespon>) object.getResult();
                    CommentRespon response = baseBean.getResult();
                    int commentId = response.getThisCommentId();
                    sendCommentEvent(commentText, hwOpusId, firstLevelId, secondLevelId, commentId);
                    // A new top-level comment goes to the top of SECTION_2 and replaces any
                    // NoDataBinder; a new reply is added to its parent's binder when that binder
                    // is registered.
                    if (response.getFirstLevelComment() != null) {
                        if (binderAdapter != null) {
                            TopicBinder binder = new TopicBinder(activity, response.getFirstLevelComment());
                            binder.setListener(topicCommentListener);
                            binderAdapter.insert(SECTION_2, binder, 0);
                            if (noDataBinder != null) {
                                binderAdapter.remove(SECTION_2, noDataBinder);
                                noDataBinder = null;
                            }
                        }
                    } else if (response.getSecondLevelComment() != null) {
                        TopicBinder binder = topicBinders.get(firstLevelId);
                        if (binder != null) {
                            binder.addSecondLevelComment(response.getSecondLevelComment());
                        }
                    }
                    // Title count is raised by one instead of refetching the total.
                    if (binderAdapter.getItem(SECTION_1, headerCount) instanceof PublishTopicTitileBinder) {
                        PublishTopicTitileBinder titileBinder = (PublishTopicTitileBinder) binderAdapter.getItem(SECTION_1, headerCount);
                        titileBinder.setCommentCount(titileBinder.getCommentCount() + 1);
                    }
                    // Draft is removed under the same key that replyToComment used to store it.
                    if (secondLevelId != -1) {
                        commentDrafts.remove(secondLevelId);
                    } else {
                        commentDrafts.remove(firstLevelId);
                    }
                    // Resets the editor to a top-level comment after a successful post.
                    setReplyTarget(null, null);
                    binderAdapter.notifyDataSetChanged();
                    ToastUtils.showShort(baseBean.getMsg());
                    List list = object.getUgResponseList();
                    if (!ListUtil.isEmpty(list) && activity != null) {
                        UserGrowthDialogActivity.showPrizeDialogs(list);
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                mImgBtnSend.setEnabled(true);
                ToastUtils.showShort(error);
            }
        });
    }

    private void sendCommentEvent(String commentText, String hwOpusId, int firstLevelId, int secondLevelId, int commentId) {
        // Example: first id 12 and second id 88 report reply id 88; first id 12 alone reports 12;
        // neither id reports a top-level comment with hwOpusId.
        if (firstLevelId <= 0 && secondLevelId <= 0) {
            StaticsticsManager.getInstance().userCommentEvent(CartoonDetailActivity.this, commentText, hwOpusId, "01", "", commentId);
        } else {
            int replyId = 0;
            if (firstLevelId > 0 && secondLevelId > 0) {
                replyId = secondLevelId;
            } else {
                replyId = firstLevelId;
            }
            StaticsticsManager.getInstance().userCommentEvent(CartoonDetailActivity.this, commentText, "", "05", replyId + "", commentId);
        }
    }

    /**
     * -1 means no target; both at -1 make sendComment post a top-level comment.
     */
    private int firstLevelReplyId = -1;
    private int secondLevelReplyId = -1;

    private void replyToComment(final TopicComment comment, final SecondLevelComment secondComment) {
        // Switching to a reply while the keyboard is open with unsent top-level text asks first,
        // because that text is not kept as a draft and setReplyTarget clears the editor.
        if (KeyBoardUtils.isKeybordShow(CartoonDetailActivity.this) && firstLevelReplyId == -1 && secondLevelReplyId == -1 && !TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            commentDialog = DialogBuilder.with(CartoonDetailActivity.this)
                    .setMessage(R.string.comment_not_send)
                    .setNegativeButton(R.string.del_cancel, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.del_confirm, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                                if (secondLevelReplyId != -1) {
                                    commentDrafts.put(secondLevelReplyId, mEditText.getText().toString().trim());
                                } else if (firstLevelReplyId != -1) {
                                    commentDrafts.put(firstLevelReplyId, mEditText.getText().toString().trim());
                                }
                            }
                            setReplyTarget(comment, secondComment);
                            KeyBoardUtils.showInputMethod(mEditText);
                        }
                    })
                    .create(false, true);
            commentDialog.show();
        } else {
            // Text typed as a reply is saved under its current target before switching, so
            // returning to that target restores it.
            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                if (secondLevelReplyId != -1) {
                    commentDrafts.put(secondLevelReplyId, mEditText.getText().toString().trim());
                } else if (firstLevelReplyId != -1) {
                    commentDrafts.put(firstLevelReplyId, mEditText.getText().toString().trim());
                }
            }
            setReplyTarget(comment, secondComment);
            KeyBoardUtils.showInputMethod(mEditText);
        }
    }

    private void setReplyTarget(TopicComment comment, SecondLevelComment secondComment) {
        // Text, hint and both ids are reset first, so null arguments return the editor to a
        // top-level comment.
        mEditText.setText("");
        mEditText.setHint(R.string.comment_hint);
        firstLevelReplyId = -1;
        secondLevelReplyId = -1;
        if (comment != null) {
            firstLevelReplyId = comment.getFirstLevelCommentId();
            mEditText.setHint(getString(R.string.reply, comment.getNickName()));
            if (!TextUtils.isEmpty(commentDrafts.get(firstLevelReplyId))) {
                mEditText.setText(commentDrafts.get(firstLevelReplyId));
                CharSequence charSequence = mEditText.getText();
                // 光标显示
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    // 设置光标在文本的末尾
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        }
        if (secondComment != null) {
            // Cleared again so a draft restored for the parent does not show while replying to the
            // reply; both ids stay set, with the second-level id as the draft key.
            mEditText.setText("");
            secondLevelReplyId = secondComment.getSecondLevelCommentId();
            mEditText.setHint(getString(R.string.reply, secondComment.getFromUserNickName()));
            if (!TextUtils.isEmpty(commentDrafts.get(secondLevelReplyId))) {
                mEditText.setText(commentDrafts.get(secondLevelReplyId));
                CharSequence charSequence = mEditText.getText();
                // 光标显示
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    // 设置光标在文本的末尾
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        }
    }

    private void praiseComment(final TopicComment comment) {
        // An already praised comment only shows a toast, with no request.
        if (comment.isPraise()) {
            ToastUtils.showShort(R.string.repeat_praise);
        } else {
            LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {

                @Override
                public void doAction(boolean isLogin) {
                    if (isLogin) {
                        // Count and flag change before the request, and onError reverts them.
                        comment.setPraised(true);
                        comment.setPraiseTotal(comment.getPraiseTotal() + 1);
                        binderAdapter.notifyDataSetChanged();
                        groupApi.commentPraiseSubmit(comment.getFirstLevelCommentId()).subscribe(new ProgressSubscriber<ResponseBean>() {
                            @Override
                            protected void onNext(ResponseBean value, int showMsg) {
                                //增加反馈信息
                                List list = value.getUgResponseList();
                                if (!ListUtil.isEmpty(list) && activity != null) {
                                    UserGrowthDialogActivity.showPrizeDialogs(list);
                                }
                                StaticsticsManager.getInstance().userGoodEvent(CartoonDetailActivity.this, comment.getFirstLevelCommentId(), "03");
                            }

                            @Override
                            protected void onError(AppException e, int showMsg, int showProgress) {
                                ToastUtils.showShort(e.getMessage());
                                // Praised state after a failure comes from the server's rePraise
                                // flag; any other error clears it.
                                comment.setPraised(isRePraise(e));
                                comment.setPraiseTotal(comment.getPraiseTotal() - 1);
                                binderAdapter.notifyDataSetChanged();
                            }

                            private boolean isRePraise(AppException e) {
                                // Only ErrorCodeException carries a PraiseBean; other exceptions
                                // give false.
                                return e instanceof ErrorCodeException ? ((PraiseBean) ((ErrorCodeException) e).getData()).isRePraise() : false;
                            }
                        });
                    }
                }
            }).execute();
        }
    }

    @Override
    public void finish() {
        // Player and keyboard are torn down before the base finish, and ActivityReleaser runs
        // after it.
        playerView.onDestroy();
        KeyBoardUtils.hideInputMethod(mEditText);
        super.finish();
        ActivityReleaser.release(this);
    }

    private ItemInfo getDefaultItem() {
        // Both database lookups use type 4 together with the work's hwOpusId.
        return itemHelper.getLastWatchedItemInfo(hwOpusId, 4);
    }

    private List<String> getDownloadedItemIds() {
        return itemHelper.getDownloadedPaths(hwOpusId, 4);
    }

    private void loadSelectedItem() {
        selectedItem = itemHelper.getItemInfo(hwOpusId, itemId);
    }

    public ItemInfo pickItemToPlay() {
        // Priority is the selected item, then the last watched item, then the work's first item;
        // the first two count only with a non-empty hwItemId, and the last may be null.
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getHwItemId())) {
            return selectedItem;
        }
        if (defaultItem != null && !TextUtils.isEmpty(defaultItem.getHwItemId())) {
            return defaultItem;
        }
        return firstItem;
    }

    /**
     * 根据选择的集数进行分页
     *
     * @param chapterIndex 集数角标
     */
    private void selectAnthologyPage(int chapterIndex) {
        // Exits when there is no page info or a page size of zero or less.
        if (opusInfo == null || opusInfo.getPageInfo() == null || opusInfo.getPageInfo().getPageSize() <= 0) {
            return;
        }
        // Element 0 is passed as the page and element 1 as the position within it.
        int[] indexes = PageIndexUtils.getPageIndexes(chapterIndex, opusInfo.getPageInfo().getPageSize());
        onChapterChanged(indexes[0], indexes[1]);
        if (anthologyBinder != null) {
            anthologyBinder.syncFromDetailPage();
        }
    }

    private void refreshDownloadedIds() {
        List<String> downloadedItemIds = getDownloadedItemIds();
        // Two empty lists need no refresh.
        if ((downloadedIds == null || downloadedIds.size() == 0) && (downloadedItemIds == null || downloadedItemIds.size() == 0)) {
            return;
        }
        // When the content differs, the new list replaces the old one and the anthology binder
        // releases its fragments.
        if (!isSameItemIds(downloadedIds, downloadedItemIds)) {
            downloadedIds = downloadedItemIds;

            if (anthologyBinder != null) {
                anthologyBinder.releaseFragments();
            }
        }
    }

    private boolean isSameItemIds(List<String> idListOne, List<String> idListTwo) {
        // Same size and every id of the second list present in the first; order is ignored, so [a,
        // b] matches [b, a].
        boolean isSame = false;
        if (idListOne.size() == idListTwo.size()) {
            isSame = true;
            for (int i = 0; i < idListTwo.size(); i++) {
                if (!(idListOne.contains(idListTwo.get(i)))) {
                    isSame = false;
                    break;
                }
            }
        }
        return isSame;
    }

    @Override
    public void openItem(final ItemInfo item) {
        // Plays only when both work ids are known and an item was given; a paid item goes through
        // the login proxy as in bindOpusInfo.
        if (!TextUtils.isEmpty(opusId) && !TextUtils.isEmpty(hwOpusId)) {
            if (item != null) {
                if (item.isFee()) {
                    LoginProxyAction.create(CartoonDetailActivity.this).setLoginCall(new LoginCallback() {
                        @Override
                        public void beforeLogin(int loginType) {
                            playerView.pausePlayback();
                            super.beforeLogin(loginType);
                        }

                        @Override
                        public void loginCancel() {
                            playerView.onResume();
                            super.loginCancel();
                        }

                        @Override
                        public void doAction(boolean isLogin) {
                            playerView.setFullScreen(false);
                            // Called before playItem on both paths.
                            playerView.moveToNextItem(false);
                            playerView.playItem(item.getItemId(), item.getHwItemId(), true);
                        }
                    }).execute();
                } else {
                    playerView.setFullScreen(false);
                    playerView.moveToNextItem(false);
                    playerView.playItem(item.getItemId(), item.getHwItemId(), true);
                }
            }
        }
        PrintLog.e("CartoonDetailActivity", "被选的集数=" + item.getIndex());
    }

    @Override
    public void onChapterChanged(int page, int position) {
        pageRange.clear();
        pageRange.put(page, position);
    }

    @Override
    public Map<Integer, Integer> getPageRange() {
        // Returns the live synchronized map, so the caller sees later onChapterChanged updates.
        return pageRange;
    }

    @Override
    public boolean isItemDownloaded(String chapterId) {
        // False for an empty id or when nothing is downloaded.
        return !TextUtils.isEmpty(chapterId) && downloadedIds != null && downloadedIds.size() > 0 && downloadedIds.contains(chapterId);
    }

    @Override
    public void onTopicItemBind(int position, TopicBinder binder) {
        if (topicBinders != null) {
            // A later bind of the same comment id replaces the earlier binder.
            topicBinders.put(binder.getComment().getFirstLevelCommentId(), binder);
        }
    }

    public void reloadWith(String opusId, String hwOpusId, String opusUrl) {
        this.opusId = opusId;
        this.hwOpusId = hwOpusId;
        this.opusUrl = opusUrl;

        // Resets the per-work state. pageNo is left alone because loadComments resets it, and
        // drafts and topicBinders are kept.
        headerCount = 0;
        firstItem = null;
        defaultItem = null;
        selectedItem = null;
        defaultItem = getDefaultItem();
        downloadedIds = getDownloadedItemIds();
        pageRange.clear();

        // A fresh adapter drops all headers and comments from the previous work before the detail
        // reload rebuilds them.
        binderAdapter = new RecyclerBinderAdapter<>();
        recyclerView.setAdapter(binderAdapter);
        recyclerView.scrollToPosition(0);

        // Player is reset before loadDetail, so bindOpusInfo sees it uninitialized and starts
        // playback for the new work.
        playerView.reset();
        loadDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String newHwOpusId = intent.getStringExtra("hwOpusId");
        // A different work replaces the intent and reloads everything; a null opusId becomes
        // empty.
        if (!hwOpusId.equals(newHwOpusId)) {
            super.onNewIntent(intent);
            setIntent(intent);
            String newOpusId = intent.getStringExtra("opusId");
            reloadWith(newOpusId == null ? "" : newOpusId, newHwOpusId, getIntent().getStringExtra("opusUrl"));
        } else {
            String newItemId = intent.getStringExtra("itemId");
            String newHwItemId = intent.getStringExtra("hwItemId");
            // The same work switches items only when the player has reported an item and both new
            // ids differ from it.
            if (!TextUtils.isEmpty(newItemId) && !TextUtils.isEmpty(newHwItemId) && currentWatchInfo != null && !currentWatchInfo.info.itemId.equals(newItemId) && !currentWatchInfo.info.hwItemId.equals(newHwItemId)) {
                playDownloadedItem(newItemId, newHwItemId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // 停止播放并关闭页面
                playerView.onDestroy();
                closeWithTransition();
                break;
            case R.id.reload_lillayout:
                // 重新获取作品详情
                loadDetail();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 110 rereads the downloaded ids when that result returns.
            case 110:
                refreshDownloadedIds();
                break;
        }
    }

    /**
     * 显示loading图标，隐藏错误图标
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        // Clears the player's retry hook while a load is running.
        playerView.retryListener = null;
    }

    /**
     * 显示错误图标，隐藏loading
     */
    private void showError(@StringRes int errStrRes) {
        loadingLayout.setVisibility(View.GONE);
        updateErrorView(reloadImg, reloadTipText, errStrRes);
        reloadLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        // Player reload view and retry appear only when no item came from the intent, since such
        // an item may already be playing from local storage.
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(hwItemId)) {
            playerView.retryListener = new AnimationPlayerView.RetryListener() {
                @Override
                public void onRetry() {
                    loadDetail();
                }
            };
            playerView.showReloadView();
        }
    }

    /**
     * 显示正文列表
     */
    protected void showContent() {
        loadingLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void openVote(int type) {
        // Timestamp is updated even for dropped clicks. Example: clicks at 0, 300 and 700 ms open
        // only the first, since the later gaps are 300 and 400 ms.
        long current = System.currentTimeMillis();
        long spaceTime = current - lastVoteClickTime;
        lastVoteClickTime = current;
        if (spaceTime < 500) {
            return;
        }
        LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {

            @Override
            public void doAction(boolean isLogin) {
                // Type 0 comes from the vote button and 1 from the award button.
                VoteAndAwardActivity.start(activity, opusDetail, type);
            }
        }).execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteOpus(VoteEvent event) {
        // A match on either id updates the vote total.
        if (opusDetail.getOpusId().equals(event.opusId) || opusDetail.getHwOpusId().equals(event.hwOpusId)) {
            opusDetail.setTotalVoteNum(event.totalVoteNum);
            binderAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // VIP guide is expected at index 1; removing it lowers headerCount so the title stays at
        // index headerCount.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip() && binderAdapter.getItem(SECTION_1, 1) instanceof OpenVipGuidBinder) {
            binderAdapter.remove(SECTION_1, binderAdapter.getItem(SECTION_1, 1));
            headerCount--;
            binderAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorEvent(final FavorEvent event) {
        // Favorite state is applied to both the detail binder and the player.
        opusDetailBinder.setFavorite(event.isFavor());
        binderAdapter.notifyDataSetChanged();
        if (playerView != null) {
            playerView.setFavor(event.isFavor());
        }
    }
}
