/*
 * Shows a comic work's detail screen: it loads the work, fills a RecyclerBinderAdapter with header
 * binders in SECTION_1 and comment binders in SECTION_2, then fetches favourite state, one ad
 * banner and the first comment page. The bottom input bar (mask, edit text, emoji panel, send
 * button) posts top-level comments or replies, keeping a draft per reply target in unsentComments.
 * headerItemCount counts the SECTION_1 binders before the comment title, so ad insertion, comment
 * loading, sending and login handling all find the title at that index. Event-bus subscribers, a
 * download listener and activity results keep favourite, vote, VIP, score and episode state in
 * step with other screens.
 */
package com.brinevik.cmdm.ui.detail.comics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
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
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.ad.AdApiService;
import com.brinevik.cmdm.apiservice.common.CommonApiService;
import com.brinevik.cmdm.apiservice.detail.DetailApiService;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.apiservice.player.comic.OpusCollectService;
import com.brinevik.cmdm.event.FavorEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.PlayerInfoEvent;
import com.brinevik.cmdm.event.ScoreEvent;
import com.brinevik.cmdm.event.VoteEvent;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdResponseBean;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.detail.BehaviorInfo;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.entity.detail.OpusDetailBehaviorInfo;
import com.brinevik.cmdm.entity.detail.OpusInfo;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.groups.topic.CommentRespon;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelCommentList;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;
import com.brinevik.cmdm.entity.groups.topic.TopicCommentBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.module.download.DownloadService;
import com.brinevik.cmdm.module.download.IDownloadInfomationChange;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.play.StartPlayerManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.binder.constants.BinderSection;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.binder.detail.comics.ComicsHeaderBinder;
import com.brinevik.cmdm.ui.binder.detail.comics.ComicsOpusDescBinder;
import com.brinevik.cmdm.ui.binder.detail.comics.ComicsSameWorksBinder;
import com.brinevik.cmdm.ui.binder.detail.common.AdBannerBinder;
import com.brinevik.cmdm.ui.binder.detail.common.DetailAnthologyBinder;
import com.brinevik.cmdm.ui.binder.detail.common.NoDataBinder;
import com.brinevik.cmdm.ui.binder.detail.common.NoMoreDataBinder;
import com.brinevik.cmdm.ui.binder.detail.common.OpenVipGuidBinder;
import com.brinevik.cmdm.ui.binder.detail.common.PublishTopicTitileBinder;
import com.brinevik.cmdm.ui.binder.detail.common.TopicBinder;
import com.brinevik.cmdm.ui.detail.anthology.DetailCallback;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.common.DetailDbHelper;
import com.brinevik.cmdm.ui.detail.common.PageIndexUtils;
import com.brinevik.cmdm.ui.groups.ActivityReleaser;
import com.brinevik.cmdm.ui.groups.adapter.TopicCommentAdapter;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.widget.expression.ExpressionClickHandler;
import com.brinevik.cmdm.ui.widget.expression.ExpressionView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.SoftKeyboardStateHelper;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The DetailCallback methods further down are how the header binders read the page range, open an
 * episode, ask whether an episode is downloaded and report bound comment rows.
 */
public class ComicsDetailActivity extends BaseFragmentActivity implements DetailCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    MaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar2)
    RelativeLayout toolbar2;
    @BindView(R.id.return_img)
    ImageView return_img;
    @BindView(R.id.focus_img)
    ImageView focus_img;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.sameName_cartoon_img)
    ImageView sameName_cartoon_img;
    @BindView(R.id.toolbar2_line_view)
    View toolbar2_line_view;
    @BindView(R.id.return_img2)
    ImageView return_img2;
    @BindView(R.id.focus_img2)
    ImageView focus_img2;
    @BindView(R.id.share_img2)
    ImageView share_img2;
    @BindView(R.id.sameName_cartoon_img2)
    ImageView sameName_cartoon_img2;



    private RecyclerBinderAdapter<BinderSection, BinderViewType> adapter;
    private LinearLayoutManager layoutManager;
    /**
     * mActivity is a named alias for this, used as the Context inside the many anonymous listeners
     * below.
     */
    private final ComicsDetailActivity mActivity = this;
    private ComicsHeaderBinder headerBinder;

    /**
     * 选集Binder
     */
    private DetailAnthologyBinder anthologyBinder;
    /**
     * 已下载的集数
     */
    private List<String> downloadedEpisodes;

    /**
     * 漫画详情信息
     */
    private OpusInfo opusInfo;
    /**
     * 作品详情
     */
    private OpusDetail opusDetail;
    /**
     * 收藏api
     */
    private OpusCollectService comicCollectService;
    /**
     * Reads the last-watched item and downloaded paths for hwOpusId. It must exist before
     * loadCurrentItem or loadDownloadedEpisodes is called.
     */
    private DetailDbHelper downloadInfoProvider; //获取数据信息
    /**
     * This is the fallback when there is no watch history; getDefaultItem returns it when
     * currentItem has no hwItemId.
     */
    private ItemInfo firstItem; //第一话
    private ItemInfo currentItem; //最近观看以及下载
    /**
     * Keys are the comment id being replied to: the second-level id when answering a reply,
     * otherwise the first-level id. Values are the trimmed draft text, restored when that target
     * is chosen again.
     */
    private HashMap<Integer, String> unsentComments;//未发送的评论
    /** 关键词 */
    private String searchKey = "";
    /** 头部数量 */
    private int headerItemCount = 0;
    /**pageRangeMap 范围*/
    private Map<Integer, Integer> pageRangeMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    /**
     * This is the next comment page to request. loadComments resets it to 1, and every non-empty
     * page increments it, so after the first page load-more asks for page 2.
     */
    private int pageNo = 1;//评论页码
    /**
     * A page that comes back with exactly this many comments (15) is taken to mean more may
     * follow. A shorter page ends paging.
     */
    private int pageSize = 15;//评论每页评论数
    /**
     * position -->TopicBinder
     */
    private SparseArray<TopicBinder> topicBinders;

    /**
     * This placeholder is kept so sendComment can remove it once the first comment appears. It is
     * null whenever the list holds real comments.
     */
    private NoDataBinder noDataBinder;

    /**
     * This is a re-entrancy guard for toggleFavorite. Only the tap that raises it to 1 sends a
     * request, and every request callback resets it to 0.
     */
    private int focusRequestCount = 0;

    /**
     * opusId and hwOpusId both come from the launching intent and are sent together to the detail,
     * behaviour and favourite APIs. Events from other screens are mostly matched on hwOpusId.
     */
    private String opusId;

    private String hwOpusId;

    /**
     * The mask is shown while the keyboard or emoji panel is up. Tapping it closes both.
     */
    @BindView(R.id.topic_detail_comment_mask)
    View mask;
    /**
     * The comment input bar. The scroll listener hides it while only header rows are visible.
     */
    @BindView(R.id.topic_detail_comment_layout)
    View commentControlLayout;
    /**
     * 是否保持输入法不关闭
     */
    private boolean keepInputOpen = false;
    @BindView(R.id.topic_detail_face)
    ImageView mImgFace;
    @BindView(R.id.topic_detail_comment_text)
    EditText mEditText;
    @BindView(R.id.topic_detail_send_comment)
    ImageButton mImgBtnSend;
    @BindView(R.id.comment_expressionView)
    ExpressionView expressionView;
    /**
     * 对一级评论的回复
     */
    private int parentCommentId = -1;
    /**
     * 对二级评论的回复
     */
    private int replyToCommentId = -1;
    /**
     * 我的评论回复弹框
     */
    private AlertDialog commentDialog;
    //评论等接口
    private GroupApiService groupApiService;

    private DetailApiService detailApiService;

    private AdApiService adApiService;

    /**
     * 这些参数是在启动activity时需要带过来的参数
     * @param context Context
     * @param opusId 作品id
     * @param extra hwOpusId
     */
    public static void start(Context context, String opusId, String extra) {
        // Overload for callers without a search keyword. It passes an empty searchKey.
        start(context, opusId, extra, "");
    }

    /**
     * The extra keys written here are the ones onPrepare reads back, so the two places must stay
     * in step.
     */
    public static void start(Context context, String opusId, String hwOpusId, String searchKey) {
        Intent intent = new Intent(context, ComicsDetailActivity.class);
        intent.putExtra("opusId", opusId);
        intent.putExtra("hwOpusId", hwOpusId);
        intent.putExtra("search_key", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // The ids are read here, before initContent, because loading history and downloads there
        // already needs hwOpusId.
        opusId = getIntent().getStringExtra("opusId");
        hwOpusId = getIntent().getStringExtra("hwOpusId");
        // A missing or empty keyword becomes "", so the click statistic in handleResult never
        // receives null.
        searchKey = TextUtils.isEmpty(getIntent().getStringExtra("search_key")) ?
                "" : getIntent().getStringExtra("search_key");
        comicCollectService = new OpusCollectService(this);
        groupApiService = ApiServiceManager.create(GroupApiService.class);
        // Drafts live only in memory for the life of this activity.
        unsentComments = new HashMap<>();  //本地保存自己的评论
    }

    /** 初始化内容布局 */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comics_detail2;
    }


    /**
     * 初始化内容
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        // This must run before any bound view field is used further down.
        ButterKnife.bind(this);
        detailApiService = ApiServiceManager.create(DetailApiService.class);
        //去除系统的topbar布局
        setTopBarVisible(false);
        // The @Subscribe methods at the end of the class receive events from now on. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);  //初始化注册EventBus
        /**
         * position -->TopicBinder
         */
        topicBinders = new SparseArray<>();
        // Created before the two loads below, which both query it for hwOpusId.
        downloadInfoProvider = new DetailDbHelper();
        //最近的观看时间
        currentItem = loadCurrentItem();
        //已下载完成的集列表
        downloadedEpisodes = loadDownloadedEpisodes();
        //下载完成的监听
        DownloadService.setDownLoadingListererObserver(downloadChangeListener);

        // The layout manager is kept in a field because the scroll listener queries first and last
        // visible positions from it.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(mActivity)); //设置布局
        adapter = new RecyclerBinderAdapter<>(); //适配器
        recyclerView.setAdapter(adapter);  //设置适配器
        adApiService = ApiServiceManager.create(AdApiService.class);

    }

    @Override
    public void onViewsReady() {
        // The reload button's listener calls the same loadDetail, so a retry repeats the full load
        // sequence.
        loadDetail();
    }

    private void loadDetail()
    {
        // A progress view shows until loadOpusDetail's callbacks switch to content or failure.
        showProgress2();
        //加载作品详情
        loadOpusDetail();

    }
    /**
     * 点击记录
     */
    private void loadOpusDetail()
    {
        // 2 is the same type value passed as opusType with every request in this class.
        StaticsticsManager.getInstance().setLastDateForContentClickEvent(2, hwOpusId);
        detailApiService.opusDetail(opusId, hwOpusId, 2, "1", "1")
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int responseNo) {
                        handleResult((ResponseBean<OpusInfo>) o, responseNo);
                    }

                    @Override
                    protected void onError(AppException appException, int errorNo, int responseNo) {
                        // The failure view is always shown. The parsing below only adds detail
                        // when the message follows a two-part pattern.
                        showFailure(appException);
                        String errorMsg = appException.getMessage();
                        //无效作品显示
                        if(!TextUtils.isEmpty(errorMsg))
                        {
                            // The message is split on "##". For example, "2##text" gives code 2,
                            // so the invalid-work stub is inflated with "text" and its back button
                            // finishes the activity. Any other part count leaves only the generic
                            // failure.
                            String[] messages = errorMsg.split("##");
                            if(messages != null && messages.length == 2)
                            {
                                int statusCode = Integer.valueOf(messages[0]);
                                if(statusCode == 1 || statusCode == 2)
                                {
                                    ((ViewStub)findViewById(R.id.viewstub_opus_invalidate)).inflate();
                                    ((TextView)findViewById(R.id.tv_invalid)).setText(messages[1]);
                                    ((ImageView)findViewById(R.id.img_return_btn)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                                // The reload text is set from the second part for any two-part
                                // message, including codes other than 1 and 2.
                                setReloadText(messages[1]);
                            }
                        }
                    }

                    protected void handleResult(ResponseBean<OpusInfo> responseBean, int responseNo) {
                        OpusInfo opusInfo = responseBean.getResult();
                        // A response without a detail is treated as an API error, so no header, ad
                        // or comments are loaded.
                        if (opusInfo == null || opusInfo.getOpusDetail() == null) {
                            showApiError();
                            return;
                        }

                        // showOpusInfo must finish building the header before loadAd and
                        // loadComments run. Both locate the comment title through headerItemCount,
                        // which it sets.
                        showContent();
                        //作品点击事件统计
                        StaticsticsManager.getInstance().contentClickEvent(ComicsDetailActivity.this, 2, hwOpusId, searchKey);
                        showOpusInfo(opusInfo);
                        // Favourite state comes from the behaviour request only for logged-in
                        // users. Guests always see both icons unselected.
                        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                            loadBehaviorInfo();
                        } else {
                            focus_img.setSelected(false);
                            focus_img2.setSelected(false);
                        }
                        // The ad and the comments load in parallel. Because the ad is inserted at
                        // headerItemCount and then increments it, the title index stays correct
                        // whichever request finishes first.
                        loadAd();
                        loadComments(false);
                    }
                });

    }

    /**
     * Also re-run on every ScoreEvent, to refresh the favourite flag and the header's behaviour
     * info.
     */
    private void loadBehaviorInfo() {
        detailApiService.opusDetailBehaviorInfo(opusId, hwOpusId, 2)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int responseNo) {
                        handleResult((ResponseBean) o, responseNo);
                    }

                    protected void handleResult(ResponseBean<BehaviorInfo> responseBean, int responseNo) {
                        BehaviorInfo behaviorInfo = responseBean.getResult();
                        if (behaviorInfo == null || behaviorInfo.getOpusDetailBehaviorInfo() == null) {
                            return;
                        }
                        OpusDetailBehaviorInfo opusDetailBehaviorInfo = behaviorInfo.getOpusDetailBehaviorInfo();
                        // Both toolbars show the same favourite state, so they are always updated
                        // together.
                        focus_img.setSelected(opusDetailBehaviorInfo.isFavoriteFlag());
                        focus_img2.setSelected(opusDetailBehaviorInfo.isFavoriteFlag());
                        // The header may not exist yet when this runs from a ScoreEvent before the
                        // detail has loaded.
                        if(headerBinder != null)
                        {
                            headerBinder.setBehaviorInfo(opusDetailBehaviorInfo);
                        }

                    }

                    @Override
                    protected void onError(AppException appException, int errorNo, int responseNo) {
                        // If the lookup fails, the icons show the work as not favourited.
                        focus_img.setSelected(false);
                        focus_img2.setSelected(false);
                    }
                });
    }



    private void loadAd() {
        adApiService.adQuery("930_01", "02")
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int responseNo) {
                        handleResult((ResponseBean) o, responseNo);
                    }

                    protected void handleResult(ResponseBean<AdResponseBean> responseBean, int responseNo) {
                        AdResponseBean adBean = responseBean.getResult();
                        if (adBean == null || adBean.getAdQueryResponse() == null) {
                            return;
                        }
                        List<AdDetailInfo> adDetailInfoList = adBean.getAdQueryResponse().getAdList();
                        if (adDetailInfoList == null || adDetailInfoList.size() <= 0) {
                            return;
                        }
                        //广告数据解析
                        AdDetailInfo adDetailInfo = adBean.getAdQueryResponse().getAdList().get(0);
                        if (adDetailInfo != null) {
                            RecyclerBinderAdapter<BinderSection, BinderViewType> adapter = ComicsDetailActivity.this.adapter;
                            AdBannerBinder adBinder = new AdBannerBinder(mActivity, adDetailInfo); //广告模块
                            // Inserting at headerItemCount puts the banner just before the comment
                            // title. The increment keeps the title at headerItemCount: with 4
                            // header rows the banner goes to index 4, and the title moves to index
                            // 5 with headerItemCount now 5.
                            adapter.insert(BinderSection.SECTION_1, adBinder, headerItemCount); //头部展示
                            headerItemCount++;
                            // The impression is reported only after the banner has been added to
                            // the list.
                            AdReporter.reportShow(adDetailInfo.getAdInsertUrl(), adDetailInfo.getAdImpressUrlList(), adDetailInfo.getAdInsertCode(),
                                    adDetailInfo.getAdIndex(), adDetailInfo.getAdId());
                        }
                    }

                    // An ad error is ignored, and the screen simply has no banner.
                    @Override
                    protected void onError(AppException appException, int errorNo, int responseNo) {

                    }

                });
    }

    /**
     * Always fetches the first page and replaces everything in SECTION_2.
     */
    private void loadComments(boolean isLoadMore) {
        pageNo = 1;
        // Load-more stays off while the first page is in flight, so a pull-up cannot request a
        // page past one that has not loaded yet.
        materialRefreshLayout.setLoadMore(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("hwOpusId", hwOpusId);
        params.put("opusType", 2);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        GroupRequester requester = new GroupRequester(this);
        requester.loadFirstLevelComments(params, false, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                BaseBean data = (BaseBean) response.getResult();
                // SECTION_2 is emptied before rows are added, so a retry from the no-data
                // placeholder does not duplicate comments.
                adapter.removeAll(BinderSection.SECTION_2);
                TopicCommentBean topicCommentBean = (TopicCommentBean) data.getResult();
                if(topicCommentBean != null && topicCommentBean.getComments()!= null && topicCommentBean.getComments().size() > 0){
                    // headerItemCount is the title's index in SECTION_1. The instanceof check
                    // skips the count update if something else sits there.
                    if (adapter.getItem(BinderSection.SECTION_1, headerItemCount) instanceof PublishTopicTitileBinder) {
                        PublishTopicTitileBinder publishTopicTitileBinder = (PublishTopicTitileBinder) (adapter.getItem(BinderSection.SECTION_1, headerItemCount));
                        publishTopicTitileBinder.setCommentCount(topicCommentBean.getTotalCmt());  //设置评论个数
                    }

                    List<TopicComment> topicCommentsList = topicCommentBean.getComments();

                    for (TopicComment topicComment : topicCommentsList) {
                        if (topicComment != null) {
                            TopicBinder topicBinder = new TopicBinder(mActivity,topicComment);  //topicBinder就是评论的每一条
                            topicBinder.setListener(topicActionListener);
                            adapter.add(BinderSection.SECTION_2,topicBinder);
                        }
                    }

                    //如果请求的数据等于一页的数量，可以计算出还有更多数据。
                    if(topicCommentBean.getComments().size() == pageSize){
                        materialRefreshLayout.setLoadMore(true);
                    }else {
                        materialRefreshLayout.setLoadMore(false);  //没有更多数据
                        adapter.add(BinderSection.SECTION_2, new NoMoreDataBinder(mActivity));
                    }

                    adapter.notifyDataSetChanged();
                    // Only a non-empty page advances pageNo. The empty branch leaves it at 1.
                    pageNo++;
                }else {
                    // The placeholder's retry reruns this whole method. It is stored in
                    // noDataBinder so that a first posted comment can replace it.
                    adapter.add(BinderSection.SECTION_2, noDataBinder = new NoDataBinder(mActivity));
                    noDataBinder.setRetryListener(new NoDataBinder.NoDataRetryListener() {
                        @Override
                        public void onRetry() {
                            loadComments(false);
                        }
                    });
                    materialRefreshLayout.setLoadMore(false);
                }
                // Focus moves to the comment box after every successful load, whether or not there
                // were comments.
                mEditText.requestFocus();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // On failure load-more is re-enabled while pageNo is still 1, so the next pull-up
                // asks for the first page again.
                materialRefreshLayout.setLoadMore(true);

            }
        });
    }

    /**
     * Builds SECTION_1 in order and counts every row before the title. For example, for a guest,
     * with page info and no similar works, the rows are header 0, VIP guide 1, anthology 2 and
     * description 3, so headerItemCount is 4 and the title lands at index 4.
     */
    private void showOpusInfo(OpusInfo opusInfo) {
        this.opusInfo = opusInfo;
        opusDetail = opusInfo.getOpusDetail();
        // Without a same-name id, both same-name buttons are hidden. openSameNameCartoon also
        // refuses to run without the ids.
        if (TextUtils.isEmpty(opusDetail.sameNameHwOpusId)) {
            sameName_cartoon_img.setVisibility(View.GONE);
            sameName_cartoon_img2.setVisibility(View.GONE);
        }
        headerBinder = new ComicsHeaderBinder(mActivity, opusDetail);  //头部
        adapter.add(BinderSection.SECTION_1, headerBinder);
        headerItemCount++;

        firstItem = opusInfo.getFirstItem();

        // The VIP guide always sits directly after the header, at index 1. onLoginEvent looks for
        // it exactly there.
        if (!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin() || !UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            adapter.add(BinderSection.SECTION_1, new OpenVipGuidBinder(mActivity));  //开通vip
            headerItemCount++;
        }


        if (opusInfo.getPageInfo() != null) {
            // The anthology binder is kept so that changes in watch history and downloads can
            // refresh it later.
            adapter.add(BinderSection.SECTION_1, anthologyBinder = new DetailAnthologyBinder(mActivity, opusDetail, opusInfo.getPageInfo(), fragmentManager));
            headerItemCount++;
        }

        adapter.add(BinderSection.SECTION_1, new ComicsOpusDescBinder(mActivity, opusDetail.getOpusDesc(), opusDetail.getAuthorName())); //作品简介
        headerItemCount++;
        if (opusInfo.getLikingOpus() != null && opusInfo.getLikingOpus().getContentList() != null
                && opusInfo.getLikingOpus().getContentList().size() > 0) {
            adapter.add(BinderSection.SECTION_1, new ComicsSameWorksBinder(mActivity, opusInfo.getLikingOpus().getContentList()));  //同类
            headerItemCount++;
        }
        // The title is added last and deliberately not counted, so it stays at index
        // headerItemCount.
        adapter.add(BinderSection.SECTION_1, new PublishTopicTitileBinder(mActivity, opusDetail));  //评论标题
    }





    @Override
    public void onLoadData() {
        // 软键盘开关回调
        new SoftKeyboardStateHelper(findViewById(R.id.comics_detail_layout))
                .addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                        // When the keyboard opens, the mask and input bar appear and the flag
                        // resets, so a later close behaves normally unless the emoji button sets
                        // it again.
                        mask.setVisibility(View.VISIBLE);
                        commentControlLayout.setVisibility(View.VISIBLE);
                        mEditText.requestFocus();
                        keepInputOpen = false;
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        // keepInputOpen is true only when the emoji button closed the keyboard to
                        // show its panel. In that case the mask stays up. Otherwise the mask
                        // hides, and an empty box drops the reply target so the next comment is
                        // top-level.
                        if (!keepInputOpen) {
                            mask.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                                setReplyTarget(null, null);
                            }
                        }
                        keepInputOpen = false;
                    }
                });
        // 下拉刷新/加载更多
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            // 刷新
            @Override
            public void onRefresh(final MaterialRefreshLayout refreshLayout) {
                // Pull-down refresh reloads nothing. It only ends the refresh animation.
                refreshLayout.finishRefresh();
            }

            // 加载更多
            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout refreshLayout) {
                // Requests the page in pageNo, which earlier successful loads have already
                // advanced.
                HashMap<String, Object> params = new HashMap<>();
                params.put("hwOpusId", hwOpusId);
                params.put("opusType", 2);
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                GroupRequester requester = new GroupRequester(ComicsDetailActivity.this);
                requester.loadFirstLevelComments(params, false, new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {

                        TopicCommentBean topicCommentBean = (TopicCommentBean) ((BaseBean) responseBean.getResult()).getResult();
                        if(topicCommentBean != null && topicCommentBean.getComments() != null && topicCommentBean.getComments().size() > 0){
                            if (adapter.getItem(BinderSection.SECTION_1, headerItemCount) instanceof PublishTopicTitileBinder) {
                                PublishTopicTitileBinder publishTopicTitileBinder =
                                        (PublishTopicTitileBinder) (adapter.getItem(BinderSection.SECTION_1, headerItemCount));
                                publishTopicTitileBinder.setCommentCount(topicCommentBean.getTotalCmt());
                            }

                            List<TopicComment> topicCommentsList = topicCommentBean.getComments();
                            //筛选去除已经在列表上的的数据
                            if (adapter.getSectionSize(BinderSection.SECTION_2) > 0) {
                                if (adapter.getItem(BinderSection.SECTION_2,adapter.getSectionSize(BinderSection.SECTION_2) - 1) instanceof TopicBinder) {
                                    TopicBinder topicBinder = (TopicBinder) adapter.getItem(BinderSection.SECTION_2,
                                            adapter.getSectionSize(BinderSection.SECTION_2) - 1);
                                    for (int i = 0; i < topicCommentsList.size(); i++) {
                                        if (topicBinder.getComment().getFirstLevelCommentId() == topicCommentsList
                                                .get(i).getFirstLevelCommentId()) {
                                            topicCommentsList = topicCommentsList.subList(i + 1,
                                                    topicCommentsList.size());
                                            break;
                                        }
                                    }
                                }
                            }

                            for (TopicComment topicComment : topicCommentsList) {
                                if (topicComment != null) {
                                    TopicBinder topicBinder = new TopicBinder(mActivity,topicComment);
                                    topicBinder.setListener(topicActionListener);
                                    adapter.add(BinderSection.SECTION_2,topicBinder);
                                }
                            }

                            //如果请求的数据等于一页的数量，可以计算出还有更多数据。
                            if(topicCommentBean.getComments().size() == pageSize){
                                materialRefreshLayout.setLoadMore(true);
                            }else {
                                materialRefreshLayout.setLoadMore(false);  //没有更多数据
                                adapter.add(BinderSection.SECTION_2, new NoMoreDataBinder(mActivity));
                            }

                            adapter.notifyDataSetChanged();
                            pageNo++;
                        }else{
                            // An empty page ends paging and appends the end-of-list row. pageNo is
                            // left unchanged.
                            materialRefreshLayout.setLoadMore(false);  //没有更多数据
                            adapter.add(BinderSection.SECTION_2, new NoMoreDataBinder(mActivity));
                        }
                        // Every success path ends the load-more animation, and so does the failure
                        // path below.
                        refreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        refreshLayout.finishRefreshLoadMore();
                        ToastUtils.showShort(message);
                    }
                });

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This offset drives the cross-fade between the transparent toolbar and the solid
                // one.
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();    //垂直方向的滚动偏移量

                // The fade range is 240dp minus 100dp, that is 140dp in pixels. It matches the
                // 50dp to 190dp band below.
                float finalY = DensityUtils.dp2px(mActivity, 240)-DensityUtils.dp2px(mActivity, 100); //渐变范围

                // There are three bands: under 50dp only the first toolbar shows; from 50dp to
                // 190dp the second toolbar fades in; beyond 190dp it is fully opaque with its
                // divider line.
                if (computeVerticalScrollOffset < DensityUtils.dp2px(mActivity, 50)) {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar2.setVisibility(View.GONE);
                } else if (computeVerticalScrollOffset >= DensityUtils.dp2px(mActivity, 50)
                        && computeVerticalScrollOffset<=DensityUtils.dp2px(mActivity, 190)) {
                    toolbar.setVisibility(View.GONE);
                    toolbar2.setVisibility(View.VISIBLE);
                    toolbar2_line_view.setVisibility(View.GONE);
                    // fraction is the share of the band already scrolled. At density 1, an offset
                    // of 120 gives (120 - 50) / 140 = 0.5, which yields an alpha of 127.
                    float fraction = (float) (computeVerticalScrollOffset-DensityUtils
                            .dp2px(mActivity, 50)) / finalY;
                    float alpha = 255 * fraction;
                    // At exactly 190dp the toolbar is made fully opaque, instead of relying on the
                    // fraction computed from rounded pixel values.
                    if(computeVerticalScrollOffset==DensityUtils
                            .dp2px(mActivity, 190)){
                        toolbar2.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    }else{
                        // Alpha is capped at 255 so that pixel rounding can never push the argb
                        // value out of range.
                        toolbar2.setBackgroundColor(Color.argb((int) (255 * fraction) > 255 ? 255 : (int) (255 * fraction), 255, 255, 255));
                    }
                } else if(computeVerticalScrollOffset>DensityUtils
                        .dp2px(mActivity, 190)){
                    toolbar2.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    toolbar2_line_view.setVisibility(View.VISIBLE);
                }
                // When the list is at the top and nothing past the header rows is visible, the
                // input bar hides while scrolling.
                if(layoutManager.findFirstVisibleItemPosition() == 0){
                    if(layoutManager.findLastVisibleItemPosition() <= headerItemCount)
                        commentControlLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // Once scrolling stops, the input bar is shown only if some position after
                // headerItemCount is visible.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findLastVisibleItemPosition() <= headerItemCount)
                        commentControlLayout.setVisibility(View.GONE);
                    else commentControlLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mImgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before hiding the keyboard, so the keyboard-closed callback
                // keeps the mask and the reply target while the emoji panel takes over.
                keepInputOpen = true;
                mask.setVisibility(View.VISIBLE);
                // The button toggles between two states. With the panel open, it closes the panel
                // and reopens the keyboard; otherwise it hides the keyboard, pauses the UI thread
                // 100 ms, then shows the panel. The icon always shows the mode the next tap
                // switches to.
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
        expressionView.setOnItemClickListener(new ExpressionClickHandler.ExpressionClickListener() {

            @Override
            public void onTextSelected(String s) {
                // The emoji text is inserted at the caret instead of appended. A selection is not
                // replaced.
                int index = mEditText.getSelectionStart();
                Editable editable = mEditText.getText();
                editable.insert(index, s);
            }

            @Override
            public void onTextPairSelected(String s, String e) {

            }

            @Override
            public void onSpannableSelected(SpannableString spannableString) {
                int index = mEditText.getSelectionStart();
                Editable editable = mEditText.getText();
                editable.insert(index, spannableString);
                mEditText.requestFocus();
            }

        });
        mEditText.addTextChangedListener(new TextWatcher() {

            private CharSequence content;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled for any non-empty text, even whitespace. sendComment receives
                // the trimmed text.
                mImgBtnSend.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                content = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mEditText.getSelectionStart();
                editEnd = mEditText.getSelectionEnd();

                // Enforces a 140-character limit by deleting the overflow just before the caret.
                // For example, with 145 characters and the caret at 100, characters 95 to 100 are
                // removed.
                if (content.length() > 140) {
                    ToastUtils.showShort(getResources().getString(R.string.comment_content_morethan));
                    s.delete(editStart - (content.length() - 140), editEnd);
                    int tmp = editStart;
                    // setText runs this watcher again, but the text is now at most 140 characters,
                    // so no second trim occurs.
                    mEditText.setText(EmojiUtils.replaceEmoji(s));
                    mEditText.setSelection(tmp);
                }
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the box always replaces the emoji panel with the keyboard and resets
                // the emoji icon.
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
        // Send starts disabled. The text watcher enables it once anything is typed.
        mImgBtnSend.setEnabled(false);
        mImgBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doAction runs only after the login proxy has the user logged in, so a guest is
                // sent through login before posting.
                LoginProxyAction loginProxyAction = LoginProxyAction.create(ComicsDetailActivity.this);
                loginProxyAction.setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogined) {
                        KeyBoardUtils.hideInputMethod(mEditText);
                        expressionView.setVisibility(View.GONE);
                        mImgFace.setImageResource(R.drawable.selector_btn_emoji);
                        String content = mEditText.getText().toString().trim();
                        sendComment(content);
                    }
                }).execute();
            }
        });
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mask closes the keyboard and the emoji panel at once. The draft and
                // the reply target are kept.
                mask.setVisibility(View.GONE);
                KeyBoardUtils.hideInputMethod(mEditText);
                expressionView.setVisibility(View.GONE);
                mImgFace.setImageResource(R.drawable.selector_btn_emoji);
            }
        });
    }


    /**
     * 发布评论
     *
     * @param content
     */
    private void sendComment(final String content) {
        // Send is disabled for the whole request. Failure re-enables it, and after success the box
        // is cleared, so it stays off until the user types again.
        mImgBtnSend.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("opusType", 2);
        params.put("hwOpusId", hwOpusId);
        // Both ids go under the same key, so a reply to a second-level comment sends only
        // replyToCommentId. With parent 10 and reply 25, the value sent is 25.
        if (parentCommentId != -1) {
            params.put("parentCommentId", parentCommentId);
        }
        if (replyToCommentId != -1) {
            params.put("parentCommentId", replyToCommentId);
        }
        params.put("comment", content);

        // The targets are copied before the async call, because setReplyTarget resets the fields
        // and the user may pick another target while the request runs.
        final int sentFirstCommentId = parentCommentId;
        final int sentSecondCommentId = replyToCommentId;

        GroupRequester requester = new GroupRequester(ComicsDetailActivity.this);
        requester.submitComment(params, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {

                // A response that is not a success changes nothing, and the draft stays in the
                // box.
                if (responseBean.isSuccess()) {
                    final BaseBean data = (BaseBean) responseBean.getResult();
                    CommentRespon commentRespon = (CommentRespon) data.getResult();

                    //评论上报
                    reportCommentEvent(content, hwOpusId, sentFirstCommentId,
                            sentSecondCommentId, commentRespon.getThisCommentId());

                    // A new top-level comment goes to the top of SECTION_2, and the no-data
                    // placeholder is removed so the two are not shown together.
                    if (commentRespon.getFirstLevelComment() != null) {
                        if (adapter != null) {
                            TopicBinder topicBinder = new TopicBinder(mActivity,commentRespon.getFirstLevelComment());
                            topicBinder.setListener(topicActionListener);
                            adapter.insert(BinderSection.SECTION_2, topicBinder,0);
                            if (noDataBinder != null) {
                                adapter.remove(BinderSection.SECTION_2, noDataBinder);
                                noDataBinder = null;
                            }
                        }
                    } else if (commentRespon.getSecondLevelComment() != null) {
                        // A reply is attached to the shown comment whose first-level id matches
                        // the one captured at send time. If that comment is not in the list, only
                        // the counter changes.
                        TopicBinder topicBinder = null;
                        for (int i = 0; i < adapter.getSectionSize(BinderSection.SECTION_2); i++) {
                            if (adapter.getItem(BinderSection.SECTION_2, i) instanceof TopicBinder
                                    && ((TopicBinder) adapter.getItem(BinderSection.SECTION_2, i)).getComment().getFirstLevelCommentId() == sentFirstCommentId) {
                                topicBinder = (TopicBinder) adapter.getItem(BinderSection.SECTION_2, i);
                                break;
                            }
                        }
                        if (topicBinder != null) {
                            topicBinder.addSecondLevelComment(commentRespon.getSecondLevelComment());  //这里如果是二次评论，则调用二级方法
                        }
                    }

                    // The title's count is raised by one locally instead of reloading the
                    // comments.
                    if (adapter.getItem(BinderSection.SECTION_1,headerItemCount) instanceof PublishTopicTitileBinder) {
                        ((PublishTopicTitileBinder) adapter.getItem(BinderSection.SECTION_1,headerItemCount))
                                .setCommentCount(((PublishTopicTitileBinder) adapter.getItem(BinderSection.SECTION_1,headerItemCount)).getCommentCount() + 1);
                    }

                    // Removes the draft under the key it was stored with: the second-level id when
                    // replying to a reply, otherwise the first-level id.
                    if (sentSecondCommentId != -1) {
                        unsentComments.remove(sentSecondCommentId);
                    } else {
                        unsentComments.remove(sentFirstCommentId);
                    }
                    // Clears the box and the reply target, so the next message is top-level unless
                    // another comment is tapped.
                    setReplyTarget(null, null);
                    adapter.notifyDataSetChanged();

                    ToastUtils.showShort(data.getMsg());
                    //用户成长值处理
                    List userGrowthData = responseBean.getUgResponseList();
                    if (!ListUtil.isEmpty(userGrowthData)) {
                        if (mActivity != null) {
                            UserGrowthDialogActivity.showPrizeDialogs(userGrowthData);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                mImgBtnSend.setEnabled(true);
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 评论上报
     *
     * @param content
     * @param hwOpusId
     * @param parentCommentId 回复第一条评论
     * @param replyCommentId 回复第二条评论
     */
    private void reportCommentEvent(String content, String hwOpusId, int parentCommentId,
                                              int replyCommentId, int commentId) {
        // Reports a top-level post as type "01" with the work id. Any reply is reported as type
        // "05", with the replied-to comment as the target and no work id.
        String type = "";
        int targetId = 0;

        // A value of -1 means "no target", so it fails the > 0 tests just like 0.
        if (parentCommentId <= 0 && replyCommentId <= 0) {
            type = "01";
            StaticsticsManager.getInstance().userCommentEvent(this,content, hwOpusId,
                    type, "", commentId);
        } else {
            // Both ids are positive only when a second-level comment was replied to, because
            // setReplyTarget keeps the parent id set in that case.
            if (parentCommentId > 0 && replyCommentId > 0) { // 回复第二条
                targetId = replyCommentId;
            } else { // 回复 第一条
                targetId = parentCommentId;
            }

            type = "05";
            StaticsticsManager.getInstance().userCommentEvent(this,content, "",
                    type, targetId + "", commentId);
        }
    }

    /**
     * 回复
     *
     * @param first
     * @param second
     */
    private void replyTo(final TopicComment first, final SecondLevelComment second) {
        // The branch depends on keyboard visibility and on whether a reply target is already set.
        if (KeyBoardUtils.isKeybordShow(this)) {
            // If the keyboard is open, no target is set and the box has text, a confirmation is
            // shown before the top-level draft is replaced. With an empty box, the switch happens
            // immediately.
            if (parentCommentId == -1 && replyToCommentId == -1) {
                if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    commentDialog = DialogBuilder.with(this).setMessage(R.string.comment_not_send)
                            .setNegativeButton(R.string.del_cancel, new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setPositiveButton(R.string.del_confirm, new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                                        if (replyToCommentId != -1) {
                                            unsentComments.put(replyToCommentId,
                                                    mEditText.getText().toString().trim());
                                        } else if (parentCommentId != -1) {
                                            unsentComments.put(parentCommentId,
                                                    mEditText.getText().toString().trim());
                                        }
                                    }
                                    // Confirming switches the target, and setReplyTarget clears
                                    // the box before restoring any draft saved for the new target.
                                    setReplyTarget(first, second);
                                    KeyBoardUtils.showInputMethod(mEditText);
                                }
                            }).create(false, true);
                    commentDialog.show();
                } else {
                    setReplyTarget(first, second);
                    KeyBoardUtils.showInputMethod(mEditText);
                }
            } else {
                // With an existing target, the current text is stored under that target's id,
                // preferring the second-level id, before switching.
                if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    if (replyToCommentId != -1) {
                        unsentComments.put(replyToCommentId, mEditText.getText().toString().trim());
                    } else if (parentCommentId != -1) {
                        unsentComments.put(parentCommentId, mEditText.getText().toString().trim());
                    }
                }
                setReplyTarget(first, second);
                KeyBoardUtils.showInputMethod(mEditText);
            }
        } else {
            // With the keyboard closed, the draft is stashed the same way without asking, then the
            // keyboard is opened on the new target.
            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                if (replyToCommentId != -1) {
                    unsentComments.put(replyToCommentId, mEditText.getText().toString().trim());
                } else if (parentCommentId != -1) {
                    unsentComments.put(parentCommentId, mEditText.getText().toString().trim());
                }
            }
            setReplyTarget(first, second);
            KeyBoardUtils.showInputMethod(mEditText);
        }
    }

    /** 设置回复目标 */
    private void setReplyTarget(TopicComment first, SecondLevelComment second) {
        // Always starts from an empty top-level state, then applies first and second in turn. When
        // both are given, parentCommentId stays set alongside replyToCommentId.
        mEditText.setText("");
        mEditText.setHint(R.string.comment_hint);
        parentCommentId = -1;
        replyToCommentId = -1;

        if (first != null) {
            // 回复第一条
            parentCommentId = first.getFirstLevelCommentId();
            mEditText.setHint(getString(R.string.reply, first.getNickName()));
            // A saved draft is restored with the caret placed at its end.
            if (!TextUtils.isEmpty(unsentComments.get(parentCommentId))) {
                mEditText.setText(unsentComments.get(parentCommentId));
                CharSequence text = mEditText.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        }

        if (second != null) {
            // 回复第二条
            mEditText.setText("");
            replyToCommentId = second.getSecondLevelCommentId();
            mEditText.setHint(getString(R.string.reply, second.getFromUserNickName()));
            if (!TextUtils.isEmpty(unsentComments.get(replyToCommentId))) {
                mEditText.setText(unsentComments.get(replyToCommentId));
                CharSequence text = mEditText.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        }
    }

    private void praiseComment(final TopicComment comment) {
        // A comment already praised is stopped locally with a toast, and no request is sent.
        if (comment.isPraise()) {
            ToastUtils.showShort(R.string.repeat_praise);
            return;
        }
        LoginProxyAction loginProxyAction = LoginProxyAction.create(mActivity);
        loginProxyAction.setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean isLogined) {
                // The like is shown straight away, before the server answers. onError below rolls
                // it back.
                comment.setPraised(true);
                comment.setPraiseTotal(comment.getPraiseTotal() + 1);
                adapter.notifyDataSetChanged();
                groupApiService.commentPraiseSubmit(comment.getFirstLevelCommentId())
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object o, int responseNo) {
                                handleResult((ResponseBean) o, responseNo);

                            }

                            protected void handleResult(ResponseBean responseBean, int responseNo) {
                                List userGrowthData = responseBean.getUgResponseList();
                                if (!ListUtil.isEmpty(userGrowthData)) {
                                    if (mActivity != null) {
                                        UserGrowthDialogActivity.showPrizeDialogs(userGrowthData);
                                    }
                                }
                                // The like statistic is sent only after the server accepts it.
                                StaticsticsManager.getInstance().userGoodEvent(ComicsDetailActivity.this, comment.getFirstLevelCommentId(), "03");
                            }

                            /**
                             * 点赞失败时回滚，重复点赞时保持已赞状态
                             * @param appException
                             * @param errorNo
                             * @param responseNo
                             */
                            @Override
                            protected void onError(AppException appException, int errorNo, int responseNo) {
                                // The count is always decremented again. The praised flag stays
                                // true only when the server says the comment was already praised,
                                // so an earlier like keeps its mark.
                                ToastUtils.showShort(appException.getMessage());
                                comment.setPraised(isRePraise(appException));
                                comment.setPraiseTotal(comment.getPraiseTotal() - 1);
                                adapter.notifyDataSetChanged();
                            }

                            private boolean isRePraise(AppException appException) {
                                PrintLog.i("ComicsDetailActivity", "isRePraise instanceof:" + (appException instanceof ErrorCodeException));

                                boolean isRePraise = false;
                                // Only an ErrorCodeException carries a PraiseBean. Any other error
                                // counts as not already praised.
                                if (appException instanceof ErrorCodeException) {
                                    PraiseBean praiseBean = (PraiseBean) ((ErrorCodeException) appException).getData();
                                    PrintLog.i("ComicsDetailActivity", "isRePraise praiseBean:" + praiseBean);
                                    isRePraise = praiseBean.isRePraise();
                                }
                                return isRePraise;
                            }
                        });
            }
        }).execute();


    }


    /**
     * 评论view的回调
     */
    private TopicCommentAdapter.CommentListener topicActionListener = new TopicCommentAdapter.CommentListener() {
        @Override
        public void onCommentClick(int index, TopicComment comment) {
            // Tapping a comment makes it the reply target, with any saved draft restored.
            replyTo(comment, null);
        }

        @Override
        public void onUserClick(int index, TopicComment comment) {
            // The profile is opened with the comment author's user id, passed as a string.
            SpaceActivity.launch(ComicsDetailActivity.this, String.valueOf(comment.getUserId()));
        }

        @Override
        public void onPicClick(int index, List<PicInfo> picInfoList) {

        }

        /**
         * vip等级标志
         * @param index
         * @param comment
         */
        @Override
        public void onVipClick(int index, TopicComment comment) {
            // The VIP badge always opens the VIP centre, whichever comment was tapped.
            Intent intent = new Intent();
            intent.setClass(mActivity, VipCenterActivity.class);
            startActivity(intent);
        }

        @Override
        public void onSecondCommentClick(int index, TopicComment firstLevelComment, SecondLevelComment secondLevelComment) {
            // Tapping a reply targets it, with its parent comment kept as the first-level id.
            replyTo(firstLevelComment, secondLevelComment);
        }

        @Override
        public void onPraiseClick(int index, TopicComment comment) {
            praiseComment(comment);
        }


        /**
         * 展开更多评论
         * @param index
         * @param comment
         */
        @Override
        public void onMoreClick(int index, final TopicComment comment) {
            KeyBoardUtils.hideInputMethod(mEditText);
            // Fetches second-level replies five per page, starting from the comment's own pageNo.
            groupApiService.getSecondLevelCommentDetail(comment.getFirstLevelCommentId(), comment.getPageNo(), 5).
                    subscribe(new ProgressSubscriber() {

                        @Override
                        protected void onNext(Object o, int responseNo) {
                            handleResult((ResponseBean) o, responseNo);
                        }

                        @Override
                        protected void onError(AppException appException, int errorNo, int responseNo) {
                            ToastUtils.showShort(appException.getMessage());
                        }

                        protected void handleResult(ResponseBean responseBean, int responseNo) {
                            SecondLevelCommentList secondLevelCommentList = (SecondLevelCommentList) responseBean.getResult();
                            // Drops replies already shown on a partly filled page. With 7 shown
                            // and pageNo 2 (7 / 5 + 1), the first 7 % 5 = 2 replies of the
                            // response are removed.
                            if (comment.getPageNo() == (comment.getSecondLevelComments().size() / 5) + 1) {
                                for (int i = 0; i < comment.getSecondLevelComments().size() % 5; i++) {
                                    secondLevelCommentList.getSecondLevelCommentList().remove(0);
                                }
                            }
                            // The page advances and the server total replaces the local one, which
                            // controls how many replies are left to load.
                            comment.setPageNo(comment.getPageNo() + 1);
                            comment.getSecondLevelComments().addAll(secondLevelCommentList.getSecondLevelCommentList());
                            comment.setSecondLevelCommentsTotal(secondLevelCommentList.getTotal());
                            adapter.notifyDataSetChanged();
                        }
                    }.showProgress(ComicsDetailActivity.this, "", false));
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // 收键盘
        KeyBoardUtils.hideInputMethod(mEditText);
        ActivityReleaser.release(this);
        super.onDestroy();
        // 移除下载监听
        DownloadService.removeDownLoadingListererObserver(downloadChangeListener);
        EventBus.getDefault().unregister(this);
    }

    /** 加载当前集信息 (最近观看或最近下载) */
    private ItemInfo loadCurrentItem() {
        // Uses the same type value 2 as the comment requests.
        return downloadInfoProvider.getLastWatchedItemInfo(hwOpusId, 2);
    }

    /** 加载已下载完成的集数 */
    private List<String> loadDownloadedEpisodes() {
        return downloadInfoProvider.getDownloadedPaths(hwOpusId, 2);
    }

    /** 获取selected item */
    public ItemInfo getDefaultItem() {
        // The last-watched item counts only if it has an hwItemId. Otherwise the work's first item
        // is returned, which may be null.
        if (currentItem != null && !TextUtils.isEmpty(currentItem.getHwItemId())) {
            return currentItem;
        }
        return firstItem;
    }

    /** 返回当前观看的item */
    public ItemInfo getCurrentItem() {
        return currentItem;
    }

    /** 刷新当前集 (最近观看或最近下载) */
    private void refreshCurrentItem() {
        ItemInfo newItem = loadCurrentItem();
        // A result without an item id is ignored. The current item is replaced only when there is
        // none yet or the item id differs.
        if (newItem == null || newItem.getItemId() == null) {
            return; // 未刷新到新数据
        }
        if (currentItem == null) {
            setCurrentItem(newItem); // 当前无历史记录时
        } else if (!newItem.getItemId().equals(currentItem.getItemId())) {
            setCurrentItem(newItem); // 当前选择item与新的历史记录不一致
        }
    }


    /** 设置当前集 */
    private void setCurrentItem(ItemInfo currentItem) {
        this.currentItem = currentItem;
        // The header refreshes its read-progress text, and the anthology re-selects its item, only
        // once the header exists.
        if(headerBinder != null)
        {
            //阅读进度修改
            headerBinder.refreshWatchText();
            if (anthologyBinder != null) {
                anthologyBinder.refreshSelection();
            }
        }
    }

    /** 重新加载已下载集数信息 */
    private void refreshDownloadStatus() {
        List<String> newEpisodes = loadDownloadedEpisodes();
        PrintLog.i("ComicDetailActivity", "resetDownLoadInfoStatus进来");
        // Two empty lists mean no change. Otherwise a different set of paths makes the anthology
        // rebuild its pages, so download marks update.
        if ((downloadedEpisodes == null || downloadedEpisodes.size() == 0) && (newEpisodes == null || newEpisodes.size() == 0)) {
            // 都为空，不刷新
        } else if (!isSameDownloadList(downloadedEpisodes, newEpisodes)) {
            // 下载集发生了改变
            PrintLog.i("ComicDetailActivity", "resetDownLoadInfoStatus下载完成的状态有更新");
            downloadedEpisodes = newEpisodes;
            if (anthologyBinder != null) {
                anthologyBinder.releaseFragments();
            }
        }
    }

    private boolean isSameDownloadList(List<String> list1, List<String> list2) {
        boolean result = false;
        // Two lists match when they have the same size and every entry of list2 is in list1. For
        // example, ["a","b"] and ["b","a"] match.
        if (list1.size() == list2.size()) {
            for (int i = 0; i < list2.size(); i++) {
                if (!list1.contains(list2.get(i))) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /** 当前观看集数变化 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentWatchOpusInfoEvent(PlayerInfoEvent infoEvent) {
        if (infoEvent != null) {
            PrintLog.e("onCurrentWatchOpusInfoEvent", "调用的集数itemIndex= " + infoEvent.getItemIndex());
            // Events for other works are ignored. Only this work's item index moves the anthology.
            if (!TextUtils.isEmpty(infoEvent.getHwOpusId()) && infoEvent.getHwOpusId().equals(hwOpusId)) {
                updatePageRange(infoEvent.getItemIndex());
            }
        }
    }
    /** 更新回选择哪一集 */
    private void updatePageRange(int itemIndex) {

        // Without page info, or with a page size or total of zero or less, there is nothing to map
        // the index onto.
        if (opusInfo == null || opusInfo.getPageInfo() == null || opusInfo.getPageInfo().getPageSize() <= 0 || opusInfo.getPageInfo()
                .getTotalCount() <= 0) {
            return;
        }

        int[] range = PageIndexUtils.getPageIndexesInRange(opusInfo.getPageInfo().getTotalCount(),
                itemIndex, opusInfo.getPageInfo().getPageSize());
        // range[0] is the page and range[1] the position, as stored by onChapterChanged.
        onChapterChanged(range[0], range[1]);

        if(anthologyBinder != null)
        {
            anthologyBinder.syncFromDetailPage();
        }
    }
    /**
     * 下载状态监听
     */
    private IDownloadInfomationChange downloadChangeListener = new IDownloadInfomationChange() {

        @Override
        public void onStatusChange(int opusType, String hwOpusId, String hwItemId, int status, HashMap<Integer, Long> diffMMediafiles) {
            // 判断是否是对应的作品
            if (hwOpusId.equals(ComicsDetailActivity.this.opusId)) {
                // Only status 5 adds the item to the downloaded list and rebuilds the anthology
                // pages. Other statuses are ignored.
                if (5 == status) {
                    if (downloadedEpisodes == null) {
                        downloadedEpisodes = new ArrayList<>();
                    }
                    downloadedEpisodes.add(hwItemId);
                    if(anthologyBinder != null)
                    {
                        anthologyBinder.releaseFragments();
                    }
                }
            }
        }

        @Override
        public void onProgressChange(int opusType, String opusId,
                                     String hwItemId, int downloadedMCount) {

        }
    };

    @Override
    public Map<Integer, Integer> getPageRange() {
        // Returns the live synchronized map, not a copy, so callers see later page changes.
        return pageRangeMap;
    }

    @Override
    public void openItem(final ItemInfo itemInfo) {
        // Paid items go through the login proxy first. Free items open the player directly with
        // the same arguments.
        if (itemInfo.isFee()) {
            LoginProxyAction loginProxyAction = LoginProxyAction.create(this);
            loginProxyAction.setLoginCall(new LoginCallback() {
                @Override
                public void doAction(boolean isLogined) {
                    PrintLog.e("ComicsDetailActivity", "被选的集数=" + itemInfo.getIndex());
                    StartPlayerManager.startComicPlayer(ComicsDetailActivity.this,
                            2,
                            opusId,
                            hwOpusId,
                            itemInfo.getItemId(),
                            itemInfo.getHwItemId());
                }
            }).execute();
        } else {
            PrintLog.e("ComicsDetailActivity", "被选的集数=" + itemInfo.getIndex());
            StartPlayerManager.startComicPlayer(this,
                    2,
                    opusId,
                    hwOpusId,
                    itemInfo.getItemId(),
                    itemInfo.getHwItemId());
        }

    }

    @Override
    public void onChapterChanged(int page, int position) {
        // The map holds at most one entry, the current page and its position.
        pageRangeMap.clear();
        pageRangeMap.put(page, position);
    }

    @Override
    public boolean isItemDownloaded(String hwItemId) {
        // An empty id or an empty download list always counts as not downloaded.
        return !TextUtils.isEmpty(hwItemId) && downloadedEpisodes != null && downloadedEpisodes.size() > 0 && downloadedEpisodes.contains(hwItemId);
    }

    @Override
    public void onTopicItemBind(int position, TopicBinder binder) {
        if (topicBinders != null) {
            // Bound comment rows are recorded by adapter position, and the map is emptied on every
            // resume.
            topicBinders.put(position, binder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        topicBinders.clear();
    }

    @OnClick({R.id.return_img,
            R.id.share_img,
            R.id.focus_img,
        R.id.sameName_cartoon_img,
        R.id.return_img2,
        R.id.share_img2,
        R.id.focus_img2,
        R.id.sameName_cartoon_img2
    })
    public void onClick(View view){
        // Both toolbar variants route to the same actions. Only the second back button releases
        // the activity before closing.
        switch (view.getId()){

            case R.id.return_img:
                closeWithTransition();
                break;
            case R.id.share_img:
                share();
                break;
            case R.id.focus_img:
                toggleFavorite();
                break;
            case R.id.sameName_cartoon_img:
                openSameNameCartoon();
                break;
            case R.id.return_img2:
                ActivityReleaser.release(this);
                closeWithTransition();
                break;
            case R.id.share_img2:
                share();
                break;
            case R.id.focus_img2:
                toggleFavorite();
                break;
            case R.id.sameName_cartoon_img2:
                openSameNameCartoon();
                break;
        }
    }
    private void openSameNameCartoon()
    {
        // Both same-name ids are required, because the cartoon detail screen is started with both.
        if(TextUtils.isEmpty(opusDetail.sameNameOpusId) || TextUtils.isEmpty(opusDetail.sameNameHwOpusId) ){
            return;
        }
        Intent intent = new Intent(mActivity,CartoonDetailActivity.class);
        intent.putExtra("hwOpusId",opusDetail.sameNameHwOpusId);
        intent.putExtra("opusId",opusDetail.sameNameOpusId);
        mActivity.startActivity(intent);
    }

    /** onActivityResult */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLog.e("ComicsDetailActivity","requestCode="+requestCode);
        // Request code 110 rechecks downloads. The comic player's code rechecks watch history.
        switch (requestCode) {
            case 110:
                refreshDownloadStatus();
                break;
            case StartPlayerManager.COMIC_PLAYER_REQUEST_CODE:
                refreshCurrentItem();
                break;
        }
    }



    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying reruns the full detail load, which builds the header again.
                loadDetail();
            }
        };
    }

    private void toggleFavorite() {
        LoginProxyAction loginProxyAction = LoginProxyAction.create(this);
        loginProxyAction.setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean isLogined) {
                // Taps made while a request is pending only raise the counter to 2, 3 and so on,
                // and are ignored until a callback resets it to 0.
                focusRequestCount++;
                if (focusRequestCount == 1) {
                    // The icon's current selection is taken as the favourite state. It is flipped
                    // before the request, so the change shows immediately.
                    if (focus_img.isSelected()) {
                        focus_img.setSelected(false);
                        focus_img2.setSelected(false);
                        comicCollectService.cancelCollectOpus(2, opusId, hwOpusId, new RequestListener() {
                            @Override
                            public void onSuccess(ResponseBean response) {
                                // Removing a favourite is reported as "02" and adding one as "01".
                                StaticsticsManager.getInstance().contentCollectEvent(ComicsDetailActivity.this,
                                        opusDetail.getHwOpusId(),"02");
                                focusRequestCount = 0;
                                if (!TextUtils.isEmpty(response.getShowUserMsg())) {
                                    ToastUtils.showShort(response.getShowUserMsg());
                                }
                                // The posted event also reaches this activity's onFavorEvent,
                                // which updates opusDetail.favoriteFlag.
                                postFavorEvent(false);
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                // A failed removal restores both icons to favourited.
                                focus_img.setSelected(true);
                                focus_img2.setSelected(true);
                                ToastUtils.showShort(message);
                                focusRequestCount = 0;
                            }
                        });
                    } else {
                        focus_img.setSelected(true);
                        focus_img2.setSelected(true);
                        comicCollectService.collectOpus(2, opusId, hwOpusId, new RequestListener() {
                            @Override
                            public void onSuccess(ResponseBean response) {
                                StaticsticsManager.getInstance().contentCollectEvent(ComicsDetailActivity.this, hwOpusId,"01");
                                focusRequestCount = 0;


                                if (!TextUtils.isEmpty(response.getShowUserMsg())) {
                                    ToastUtils.showShort(response.getShowUserMsg());
                                }
                                postFavorEvent(true);
                                //用户成长值处理
                                List userGrowthData = response.getUgResponseList();
                                if (!ListUtil.isEmpty(userGrowthData)) {
                                    if (mActivity != null) {
                                        UserGrowthDialogActivity.showPrizeDialogs(userGrowthData);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                // A failed add restores both icons to not favourited.
                                focus_img.setSelected(false);
                                focus_img2.setSelected(false);
                                ToastUtils.showShort(message);
                                focusRequestCount = 0;
                            }
                        });
                    }
                }

            }
        }).execute();

    }

    private void postFavorEvent(boolean isFavored) {
        // Other screens are told about the change with this work's hwOpusId and type 2.
        FavorEvent favorEvent = new FavorEvent(hwOpusId, isFavored, 2);
        EventBus.getDefault().post(favorEvent);
    }
    /**
     * 分享
     */
    private void share() {
        ShareDialogHelper shareDialogHelper = new ShareDialogHelper(this);
        shareDialogHelper.showShareDialogWithImage(opusDetail.getShareText(), opusDetail.getOpusUrl(), opusDetail.getWapUrl(), 2, opusId,hwOpusId,true);
        shareDialogHelper.setCallback(new ShareDialogHelper.ShareCallback() {
            @Override
            public void onShareSuccess(final int shareType) {
                // Only logged-in users report a successful share, and the report runs on a
                // background thread.
                if(UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin())
                {
                    ExecutorServiceHelp.executeBackground(new Runnable() {
                        @Override
                        public void run() {
                            CommonApiService apiService = ApiServiceManager.create(CommonApiService.class);
                            apiService.shareResultSubmit(hwOpusId, shareType + "", 2)
                                    .subscribe(new ProgressSubscriber() {
                                        @Override
                                        protected void onNext(Object o, int responseNo) {
                                            handleResult((ResponseBean) o, responseNo);
                                        }

                                        protected void handleResult(ResponseBean responseBean, int responseNo) {
                                            List userGrowthData = responseBean.getUgResponseList();
                                            if (!ListUtil.isEmpty(userGrowthData)) {
                                                if (mActivity != null) {
                                                    UserGrowthDialogActivity.showPrizeDialogs(userGrowthData);
                                                }
                                            }
                                        }

                                    });
                        }
                    });
                }

            }

            @Override
            public void onShareCancel() {
            }

            @Override
            public void onShareError() {
            }

            @Override
            public void onDismiss2() {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorEvent(FavorEvent event) {
        // Only events for this work update the stored flag (1 or 0) and both toolbar icons.
        if (event != null && event.getHwOpusId().equals(hwOpusId)) {
            if (event.isFavored()) {
                opusDetail.favoriteFlag = 1;
            } else {
                opusDetail.favoriteFlag = 0;
            }
            focus_img.setSelected(event.isFavored());
            focus_img2.setSelected(event.isFavored());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteOpus(VoteEvent event)
    {
        // A vote matching either id updates the total and redraws the list.
        if(opusDetail.getOpusId().equals(event.opusId) || opusDetail.getHwOpusId().equals(event.hwOpusId))
        {
            opusDetail.setTotalVoteNum(event.totalVoteNum);
            adapter.notifyDataSetChanged();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        // After a login that makes the user VIP, the guide is removed only if it is still at index
        // 1. The counter drops so the title stays at headerItemCount.
        if(UserInfoManager.getUserLoginInfo().getUserInfo().isVip() && adapter.getItem(BinderSection.SECTION_1, 1) instanceof OpenVipGuidBinder){
            adapter.remove(BinderSection.SECTION_1, adapter.getItem(BinderSection.SECTION_1, 1));
            headerItemCount--;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScoreEvent(ScoreEvent event){
        // Any score event reloads the behaviour info, which refreshes favourite state and the
        // header.
        if(event != null){
            loadBehaviorInfo();
        }
    }

}
