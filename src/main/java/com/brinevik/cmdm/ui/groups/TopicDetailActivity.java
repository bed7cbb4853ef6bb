/*
 * Shows one group topic with its pictures, body and a paged comment list, and lets the user
 * comment, reply to comments, praise, sort, filter and delete or report the topic. Once the views
 * exist, loadTopic fetches the topic, bindTopic fills the header and adapters, and loadComments
 * then pulls 15 first-level comments per page into a MergeAdapter that stacks the picture,
 * topic-body and comment adapters between a header view and a loading footer. The reply target
 * (replyToCommentId, replyToSecondId), the per-target replyDrafts map, ascOrder, onlyAuthor and
 * pageNo are shared state read by the input bar, the options dialog and the network callbacks.
 * Posting, praising and deleting announce changes through GroupNotifyEvent on EventBus, and the
 * screen also consumes second-level comment and comment-praise events.
 */
package com.brinevik.cmdm.ui.groups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiRequester;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.groups.GroupParams;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.apiservice.usercenter.MyCircleApiHelper;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.common.ResUploadBean;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.groups.topic.CommentRespon;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelCommentList;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;
import com.brinevik.cmdm.entity.groups.topic.TopicCommentBean;
import com.brinevik.cmdm.entity.groups.topic.TopicDetail;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.adapter.MergeAdapter;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.dialog.ShareDialog;
import com.brinevik.cmdm.ui.groups.adapter.TopicBodyAdapter;
import com.brinevik.cmdm.ui.groups.adapter.TopicCommentAdapter;
import com.brinevik.cmdm.ui.groups.adapter.TopicPicAdapter;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.my.space.ReportDialog;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.action.GrowthActionHandler;
import com.brinevik.cmdm.ui.my.usergrowth.action.LevelChecker;
import com.brinevik.cmdm.ui.my.usergrowth.action.LimitDialog;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.ui.widget.EditPickImgView;
import com.brinevik.cmdm.ui.widget.expression.ExpressionClickHandler;
import com.brinevik.cmdm.ui.widget.expression.ExpressionView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ContextUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.SoftKeyboardStateHelper;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题详情
 */
public class TopicDetailActivity extends BaseFragmentActivity {
    /**
     * 动态ID
     */
    private int topicId;
    /**
     * 动态详情
     */
    private TopicBean topic;

    private boolean firstLoad = true;

    /*--------------------- 标题 ---------------------*/
    /**
     * 标题头部
     */
    private LinearLayout headerView;

    /**
     * 圈子信息
     */
    private View circleInfoLayout;

    /**
     * 圈子头像
     */
    private ImageView circleIcon;

    /**
     * 圈子名称
     */
    private TextView circleName;

    /**
     * Label on the circle header row; initHeaderView sets its text from a string resource, and the
     * whole row opens the circle when tapped.
     */
    private TextView gotoCircleText;

    /**
     * Clickable block around the author's avatar, name and badges; bindTopic points its click at
     * the author's space page.
     */
    private View userInfoLayout;

    /**
     * 用户头像
     */
    private AvatarView avatarView;

    /**
     * 圈主图标
     */
    private ImageView circleOwnerIcon;

    /**
     * 用户昵称
     */
    private TextView memberText;

    /**
     * 用户等级
     */
    private TextView levelText;

    /**
     * 用户VIP图标
     */
    private ImageView vipIcon;

    /**
     * 编辑时间
     */
    private TextView editTimeText;

    /**
     * 动态标题
     */
    private TextView topicTitle;

    /**
     * 动态内容
     */
    private TextView topicContent;

    /*--------------------- 评论 ---------------------*/
    private View commentMask;

    /**
     * Set by the emoji button just before it swaps the keyboard for the expression panel. The
     * keyboard-closed callback then keeps the mask and the reply target instead of treating the
     * close as the user leaving input, and onScroll will not hide the bar while it is set. Both
     * keyboard callbacks reset it to false.
     */
    private boolean ignoreKeyboardClose = false;

    /**
     * Bottom input bar. The list scroll listener hides it while no comment row is on screen and
     * shows it again once one is.
     */
    private View commentLayout;

    private ImageView faceButton;

    private EditText commentInput;

    private ImageButton sendButton;

    /**
     * Emoji panel that takes the space under the bar in place of the keyboard; faceButton's icon
     * switches between emoji and keyboard to show which one a tap will bring up.
     */
    private ExpressionView expressionView;

    /*--------------------- 图片选择 ---------------------*/
    private View picLayout;
    private TextView picCount;
    private ImageView picButton;
    /**
     * Picture picker panel for top-level comments. setReplyTarget hides it and picLayout whenever
     * a reply target is chosen, and sendComment only reads its images when no target is set.
     */
    private EditPickImgView picPicker;

    /**
     * Overlay over the picture controls. It is visible while LevelChecker reports the feature as
     * locked for the current user, and tapping it leads to the login and limit-dialog flow in
     * onLoadData.
     */
    private RelativeLayout funcLockLayout;


    /*--------------------- 数据 ---------------------*/
    private MergeAdapter adapter;
    /**
     * First of the three adapters stacked into adapter. The scroll listener adds its row count,
     * the header and the topic-body rows together to find where comment rows start.
     */
    private TopicPicAdapter picAdapter;
    private TopicBodyAdapter topicAdapter;
    private TopicCommentAdapter commentAdapter;

    /**
     * 当前的圈子ID
     */
    private int circleId;

    /**
     * 评论输入框是否获得焦点
     * 如果为true，则会在加载完成后自动打开输入法
     */
    private boolean commentFocused = false;

    /**
     * 是否显示圈子信息
     */
    private boolean showCircleInfo = false;

    /*--------------------- 快速评论、后台评论Id、二级评论Id ---------------------*/
    private int replyToCommentId = -1;
    /**
     * Reply target ids, with -1 meaning no target. Together they decide what is sent. Both at -1
     * means a new top-level comment, the only case in which pictures are attached. A set
     * second-level id makes that reply the draft key and the parent id for statistics.
     */
    private int replyToSecondId = -1;

    /**
     * Unsent reply text, keyed by the target comment id: the second-level id when one is set,
     * otherwise the first-level id. Drafts are saved whenever the target is left (header tap,
     * switching targets) and restored by setReplyTarget. onCommentPosted removes the entry for the
     * target it just posted to.
     */
    private HashMap<Integer, String> replyDrafts;

    /*--------------------- 排序、分页 ---------------------*/
    /**
     * 排序方式
     */
    private boolean ascOrder = false;

    /**
     * Next first-level page for load-more. handleFirstPage sets it to 2 only when page 1 returned
     * rows, handleNextPage advances it after each successful page, and a failed request leaves it
     * unchanged.
     */
    private int pageNo = 1;

    /**
     * 仅楼主
     */
    private boolean onlyAuthor = false;

    /**
     * Confirmation built by replyTo when choosing a reply target would replace typed top-level
     * text while the keyboard is open.
     */
    private AlertDialog unsentDialog;

    /**
     * Watches the root layout for the soft keyboard opening and closing. Its listener drives the
     * dimming mask and resets the reply target when input is abandoned empty.
     */
    private SoftKeyboardStateHelper keyboardHelper;

    /**
     * Service used for the second-level comment pages and the two praise submissions, all handled
     * through ProgressSubscriber. Topic and comment-list loading and comment submission go through
     * GroupRequester instead.
     */
    private GroupApiService apiService;

    private MaterialRefreshLayout refreshLayout;

    /**
     * List holding headerView at position 0 and loadingView as a non-selectable footer, with the
     * merged adapter rows in between.
     */
    private ListView commentList;

    /**
     * Footer whose state reports the outcome of the first comment page. It shows LOADING while
     * waiting, COMPLETE with rows, NO_DATA with none, and ERROR on failure. Its reload retries
     * page 1.
     */
    private GroupLoadingView loadingView;

    /**
     * Packs the circle and topic ids plus two flags as extras that initContent reads back.
     * quick_reply becomes commentFocused, which makes bindTopic open the keyboard once the topic
     * is shown, and show_circle_info controls the circle row in the header. An exception while
     * launching is only printed, so the caller gets no signal that the screen did not open.
     */
    public static void start(Context context, int circleId, int topicId, boolean commentFocused, boolean showCircleInfo) {
        try {
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("circleId", circleId);
            intent.putExtra("topicId", topicId);
            intent.putExtra("quick_reply", commentFocused);
            intent.putExtra("show_circle_info", showCircleInfo);
            ContextUtils.startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

        // Registers this activity for GroupNotifyEvent, delivered to onGroupNotifyEvent on the
        // main thread; onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        apiService = ApiServiceManager.create(GroupApiService.class);
        replyDrafts = new HashMap<>();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Missing extras fall back to 0 and false. An id of 0 is still sent as-is by loadTopic and
        // the statistics call below.
        circleId = getIntent().getIntExtra("circleId", 0);
        topicId = getIntent().getIntExtra("topicId", 0);
        commentFocused = getIntent().getBooleanExtra("quick_reply", false);
        showCircleInfo = getIntent().getBooleanExtra("show_circle_info", false);

        // 首次进入话题详情
        StaticsticsManager.getInstance().topicVisitEvent(this,circleId,topicId,"01");

        setTitleText(getString(R.string.topic_name));
        getTopBarLayout().setBackgroundColor(ContextCompat.getColor(activity, com.melvenia.loginlib.R.color.frame_color_f9f9f9));
        setTopBarVisible(true);

        // The top-right "more" icon. onLoadData sets the menu click, which opens
        // TopicOptionsDialog only after a topic has loaded.
        ImageView topRightView = new ImageView(activity);
        topRightView.setImageResource(R.drawable.selector_more_top);
        addMenuView(topRightView);
        // initHeaderView and initLoadingView must run before initCommentList, which adds headerView
        // and loadingView to the list.
        initHeaderView();
        initLoadingView();

        commentMask = findViewById(R.id.topic_detail_comment_mask);
        View root = findViewById(R.id.topic_detail_layout);
        keyboardHelper = new SoftKeyboardStateHelper(root);
        keyboardHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // Opening the keyboard raises the mask, whose tap closes input, and moves focus to
                // the comment field so typing goes there.
                commentMask.setVisibility(View.VISIBLE);
                commentInput.requestFocus();

                ignoreKeyboardClose = false;
            }

            @Override
            public void onSoftKeyboardClosed() {
                // A close caused by the emoji button is skipped, so the mask stays up behind the
                // expression panel. A real close drops the mask, and if nothing but whitespace was
                // typed, it resets the input to a top-level comment.
                if (!ignoreKeyboardClose) {
                    commentMask.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                        setReplyTarget(null, null);
                    }
                }
                ignoreKeyboardClose = false;
            }
        });

        commentLayout = findViewById(R.id.topic_detail_comment_layout);
        faceButton = (ImageView) findViewById(R.id.topic_detail_face);
        commentInput = (EditText) findViewById(R.id.topic_detail_comment_text);
        sendButton = (ImageButton) findViewById(R.id.topic_detail_send_comment);
        expressionView = (ExpressionView) findViewById(R.id.comment_expressionView);

        picLayout = findViewById(R.id.topic_detail_pic_layout);
        // Visible by default because a fresh input targets a top-level comment, the only kind that
        // can carry pictures.
        picLayout.setVisibility(View.VISIBLE);
        picCount = (TextView) findViewById(R.id.topic_detail_pic_count);
        picButton = (ImageView) findViewById(R.id.topic_detail_pic_img);
        picPicker = (EditPickImgView) findViewById(R.id.edit_pick_img_view);
        funcLockLayout = (RelativeLayout) findViewById(R.id.rl_func_lock_layout);

        // Views found above are referenced by the listeners bound here and in initCommentList,
        // so these calls must stay after the lookups.
        initCommentList();
        initCommentInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (funcLockLayout != null){
            // Recomputed on every resume from the current user's login info, using level-check
            // argument 1. The null check skips this while the overlay has not been looked up yet.
            boolean isLevelLocked = LevelChecker.getInstance().isLocked(1, UserInfoManager.getUserLoginInfo().getUserInfo());
            funcLockLayout.setVisibility( isLevelLocked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadData() {
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before loadTopic succeeds are ignored, because the dialog reads the topic
                // to choose between delete and report.
                if (topic == null) {
                    return;
                }
                // 显示话题设置对话框
                new TopicOptionsDialog(activity, topic).show();
            }
        });

        // Pull-to-refresh is disabled in initCommentList, so only load-more does work here. It
        // requests pageNo with all toggle flags false, so a failed page only shows a toast.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                StaticsticsManager.getInstance().topicVisitEvent(TopicDetailActivity.this,circleId,topicId,"02");
                loadComments(pageNo, false, false, false);
            }
        });

        commentMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dim area closes every input surface: the mask, the keyboard and the
                // emoji panel, with the emoji icon restored on faceButton.
                commentMask.setVisibility(View.GONE);
                hideKeyboardIfShown();

                expressionView.setVisibility(View.GONE);
                faceButton.setImageResource(R.drawable.selector_btn_emoji);
            }
        });
        funcLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Requires login first. Afterwards the lock is checked again: a still-locked user
                 // gets LimitDialog, whose upgrade button opens the growth page, while an unlocked
                 // user simply loses the overlay.
                 LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                     @Override
                     public void doAction(boolean isSuccess) {
                         if (LevelChecker.getInstance().isLocked(1, UserInfoManager.getUserLoginInfo().getUserInfo())){
                             LimitDialog  limitDialog = LimitDialog.create(activity);
                             limitDialog.setListener(new LimitDialog.UpgradeClickListener() {
                                 @Override
                                 public void onUpgradeClick(AlertDialog dialog) {
                                     dialog.dismiss();
                                     new GrowthActionHandler(activity).openGrowthMain();
                                 }
                             });
                             limitDialog.showPrompt(getString(R.string.comment_with_pic_func_limit_prompt));
                         }else {
                             funcLockLayout.setVisibility(View.GONE);
                         }
                     }
                 }).execute();
            }
        });

        picAdapter.setListener(new TopicPicAdapter.PicClickListener() {
            @Override
            public void onPicClick(int position, String[] uris) {
                // Records a statistics event, then opens the picture viewer at the tapped position
                // over the whole URL array.
                StaticsticsManager.getInstance().topicVisitEvent(TopicDetailActivity.this,circleId,topicId,"03");
                // 查看大图
                ImagePageActivity.startWithUrls(TopicDetailActivity.this, position, uris);
            }
        });
    }

    @Override
    public void onViewsReady() {
        // Comments are not requested here. loadTopic asks for page 1 only after the topic arrives,
        // because the only-author query needs topic.getUserId().
        loadTopic(circleId, topicId);
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the full sequence from the topic down, since a topic failure leaves
                // nothing to show comments under.
                loadTopic(circleId, topicId);
            }
        };
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes with the transition; super.onOptionsItemSelected is still
                // called afterwards with the same item.
                closeWithTransition();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void closeWithTransition() {
        // Hides the soft keyboard before leaving so it does not stay up over the previous screen.
        hideInputMethod();
        super.closeWithTransition();
    }

    /**
     * 标题头
     */
    @SuppressLint("InflateParams")
    private void initHeaderView() {
        // Inflated with no parent, hence the lint suppression. initCommentList adds it to the list
        // as its header.
        headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.topic_detail_header, null);

        headerView.findViewById(R.id.header_lilayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reply target, the tap does nothing. Otherwise it leaves reply mode:
                // typed text is stored under the second-level id if set, else the first-level id,
                // and the input returns to a top-level comment.
                if (replyToCommentId == -1 && replyToSecondId == -1) {
                    return;
                }
                if (!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    if (replyToSecondId != -1) {
                        replyDrafts.put(replyToSecondId, commentInput.getText().toString().trim());
                    } else if (replyToCommentId != -1) {
                        replyDrafts.put(replyToCommentId, commentInput.getText().toString().trim());
                    }
                }

                setReplyTarget(null, null);
            }
        });

        circleInfoLayout = headerView.findViewById(R.id.topic_circle_info);
        circleIcon = (ImageView) headerView.findViewById(R.id.topic_circle_icon);
        circleName = (TextView) headerView.findViewById(R.id.topic_circle_name);
        gotoCircleText = (TextView) headerView.findViewById(R.id.goto_circle_tv);
        gotoCircleText.setText(getResources().getString(R.string.my_friends_go));

        userInfoLayout = headerView.findViewById(R.id.user_info_layout);
        avatarView = (AvatarView) headerView.findViewById(R.id.avatar_view);
        circleOwnerIcon = (ImageView) headerView.findViewById(R.id.circle_owner_imgv);
        memberText = (TextView) headerView.findViewById(R.id.topic_detail_member);
        levelText = (TextView) headerView.findViewById(R.id.topic_detail_level);
        vipIcon = (ImageView) headerView.findViewById(R.id.topic_detail_vip);
        editTimeText = (TextView) headerView.findViewById(R.id.topic_detail_edit_time);
        topicTitle = (TextView) headerView.findViewById(R.id.topic_title);
        topicContent = (TextView) headerView.findViewById(R.id.topic_content);
    }

    private void initLoadingView() {
        // Starts in LOADING because the first comment page is requested right after the topic
        // arrives.
        loadingView = new GroupLoadingView(activity);
        loadingView.setState(GroupLoadingView.LoadState.LOADING);
        loadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                // Retries page 1 with no toggle flags, so a second failure sets the footer back to
                // ERROR.
                loadComments(1, false, false, false);
                loadingView.setState(GroupLoadingView.LoadState.LOADING);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onPrepare so the bus holds no reference to a destroyed
        // activity; ActivityReleaser is then given this activity.
        EventBus.getDefault().unregister(this);
        ActivityReleaser.release(this);
    }

    /**
     * Wires the emoji, picture and send controls and the text field. Each surface under the bar
     * (keyboard, expression panel, picture picker) hides the others when it opens, so they take
     * turns in the same space.
     */
    private void initCommentInput() {
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentMask.setVisibility(View.VISIBLE);

                // Set before toggling, so the keyboard close this click causes is not read as the
                // user dismissing input.
                ignoreKeyboardClose = true;

                // A second tap on the button returns from the emoji panel to the keyboard. A first
                // tap hides the picker and keyboard and shows the emoji panel.
                if (expressionView.getVisibility() == View.VISIBLE) {
                    expressionView.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);
                    KeyBoardUtils.showInputMethod(commentInput);
                } else {
                    picPicker.setVisibility(View.GONE);
                    expressionView.setVisibility(View.VISIBLE);
                    faceButton.setImageResource(R.drawable.selector_btn_keybroad);
                    KeyBoardUtils.hideInputMethod(commentInput);
                }
            }
        });
        expressionView.setOnItemClickListener(new ExpressionClickHandler.ExpressionClickListener() {
            @Override
            public void onTextSelected(String value) {
                // Emoji text is inserted at the cursor rather than appended, so editing in the
                // middle of the text works.
                int index = commentInput.getSelectionStart();
                commentInput.getText().insert(index, value);
            }

            @Override
            public void onSpannableSelected(SpannableString value) {
                int index = commentInput.getSelectionStart();
                commentInput.getText().insert(index, value);
                commentInput.requestFocus();
            }

            // Class/subject pairs from the expression panel are ignored on this screen.
            @Override
            public void onTextPairSelected(String className, String subject) {
            }
        });
        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the picker against the keyboard. When opening, it pauses the UI thread
                // for 100 ms between hiding the keyboard and showing the picker.
                if (picPicker.getVisibility() == View.VISIBLE) {
                    picPicker.setVisibility(View.GONE);

                    KeyBoardUtils.showInputMethod(commentInput);
                } else {
                    KeyBoardUtils.hideInputMethod(commentInput);
                    SystemClock.sleep(100);
                    expressionView.setVisibility(View.GONE);
                    picPicker.setVisibility(View.VISIBLE);
                }
            }
        });
        picPicker.setOnPickClickListener(new EditPickImgView.OnPickClickListener() {

            @Override
            public void onPickClick(int remainingPic) {
                // Keyboard is dismissed before the gallery opens. The picker allows only as many
                // picks as EditPickImgView reports remaining, shows no camera and uses three
                // columns; its result comes back in onActivityResult under
                // PhotoPicker.REQUEST_CODE.
                hideKeyboardIfShown();

                PhotoPicker.PhotoPickerBuilder pickerBuilder = new PhotoPicker.PhotoPickerBuilder(TopicDetailActivity.this);
                pickerBuilder.setShowCamera(false)
                        .setPreviewEnabled(true)
                        .setMaxCount(remainingPic)
                        .setColumnCount(3)
                        .setRequestCode(PhotoPicker.REQUEST_CODE)
                        .show();
            }

        });

        picPicker.setOnCountChangeListener(new EditPickImgView.OnCountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                // Badge showing how many pictures are attached; it is hidden at zero.
                if (count > 0) {
                    picCount.setText("" + count);
                    picCount.setVisibility(View.VISIBLE);
                } else {
                    picCount.setVisibility(View.GONE);
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            // State kept between the watcher callbacks: the sequence seen before each change and
            // the selection read after it.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int count = charSequence.length();
                // Send is enabled for any non-zero length, whitespace included; sendComment
                // receives the trimmed text.
                sendButton.setEnabled(count > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = commentInput.getSelectionStart();
                editEnd = commentInput.getSelectionEnd();
                // Caps the comment at 140 characters by removing the overflow that ends at the
                // cursor. With 143 characters and the cursor at 143, the range 140 to 143 is
                // deleted. The edited text is then set back on the field and the saved selection
                // start is reapplied.
                if (temp.length() > 140) {
                    ToastUtils.showShort(getResources().getString(R.string.comment_content_morethan));
                    editable.delete(editStart - (temp.length() - 140), editEnd);
                    int tempSelection = editStart;
                    commentInput.setText(editable);
                    commentInput.setSelection(tempSelection);
                }
            }
        });
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // commentFocused is read by onScroll, which will not hide the bar while the field
                // has focus, and by bindTopic for the quick-reply entry.
                if (hasFocus) {
                    expressionView.setVisibility(View.GONE);
                    picPicker.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);

                    commentFocused = true;
                } else {
                    commentFocused = false;
                }
            }
        });
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field while a panel is open swaps that panel back for the keyboard.
                expressionView.setVisibility(View.GONE);
                picPicker.setVisibility(View.GONE);
                faceButton.setImageResource(R.drawable.selector_btn_emoji);
                KeyBoardUtils.showInputMethod(commentInput);
            }
        });
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves editor actions to the default IME handling.
                return false;
            }
        });

        // Starts disabled and is re-enabled by the text watcher once anything is typed.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending requires login. The callback closes input surfaces and submits the
                // trimmed text; it does not check isSuccess.
                LoginProxyAction.create(TopicDetailActivity.this).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isSuccess) {
                        hideInputMethod();
                        expressionView.setVisibility(View.GONE);
                        faceButton.setImageResource(R.drawable.selector_btn_emoji);

                        String content = commentInput.getText().toString().trim();
                        sendComment(content);
                    }
                }).execute();
            }
        });

        commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // On each layout pass, treats the bar's bottom edge reaching the screen height as
                // "keyboard hidden"; the result is only logged.
                int[] pos = new int[2];
                commentLayout.getLocationOnScreen(pos);
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int commentLayoutHeight = commentLayout.getHeight();
                boolean isKeyboardHide = pos[1] + commentLayoutHeight >= screenHeight;

                PrintLog.i("TopicDetailActivity", "isKeyboardHide:" + isKeyboardHide);
            }
        });
    }

    /**
     * Extends the share dialog with three rows: sort order, only-author filter, and delete for the
     * topic's owner or report for others. Each toggle row offers the opposite of the current
     * state, flips the flag, reloads page 1 and dismisses. The flag that changed is also passed to
     * loadComments, so a failed reload flips it back.
     */
    private class TopicOptionsDialog extends ShareDialog {

        public TopicOptionsDialog(Activity activity, TopicBean topic) {
            super(activity, topic);
        }

        @Override
        protected void beforeShow() {
            super.beforeShow();

            //只看楼主
            findViewById(R.id.share_seeAllOrLZ).setVisibility(View.VISIBLE);
            findViewById(R.id.share_deleteOrReport).setVisibility(View.VISIBLE);
            // 排序方式
            findViewById(R.id.share_ascOrDesc).setVisibility(View.VISIBLE);
            TextView ascOrDescText = (TextView) findViewById(R.id.share_ascOrDescText);
            final ImageView ascOrDescImg = (ImageView) findViewById(R.id.share_ascOrDescImg);
            // Icon and label follow the current ascOrder, and the click sets the opposite value.
            // loadComments gets ascChanged true, so a failed reload restores the old value.
            if (ascOrder) {
                // 正序
                ascOrDescImg.setImageResource(R.drawable.ic_asc);
                ascOrDescText.setText("正序查看");

                findViewById(R.id.share_ascOrDesc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ascOrder = false;
                        loadComments(1, true, false, true);

                        TopicOptionsDialog.this.dismiss();
                    }
                });
            } else {
                // 倒序
                ascOrDescImg.setImageResource(R.drawable.ic_desc);
                ascOrDescText.setText("倒序查看");

                findViewById(R.id.share_ascOrDesc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ascOrder = true;
                        loadComments(1, true, false, true);

                        TopicOptionsDialog.this.dismiss();
                    }
                });
            }

            TextView seeAllOrLZText = (TextView) findViewById(R.id.share_seeAllOrLZText);
            final ImageView seeAllOrLZImg = (ImageView) findViewById(R.id.share_seeAllOrLZImg);
            // Same pattern for the only-author filter. onlyAuthorChanged true lets a failed reload
            // restore the previous filter.
            if (onlyAuthor) {
                // 查看所有
                seeAllOrLZImg.setImageResource(R.drawable.ic_see_all);
                seeAllOrLZText.setText(getString(R.string.seeAll));
                findViewById(R.id.share_seeAllOrLZ).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onlyAuthor = false;
                        loadComments(1, false, true, true);

                        TopicOptionsDialog.this.dismiss();
                    }
                });
            } else {
                // 仅楼主
                seeAllOrLZImg.setImageResource(R.drawable.ic_lz);
                seeAllOrLZText.setText(getString(R.string.seeLZ));
                findViewById(R.id.share_seeAllOrLZ).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onlyAuthor = true;
                        loadComments(1, false, true, true);

                        TopicOptionsDialog.this.dismiss();
                    }
                });
            }

            // 删除、举报
            TextView deleteOrReportTv = (TextView) findViewById(R.id.share_deleteOrReportText);
            final ImageView deleteOrReportImg = (ImageView) findViewById(R.id.share_deleteOrReportImg);
            // Owner check compares the topic's numeric user id, turned into a string, with the
            // logged-in user's id string. Only the owner gets delete.
            if (String.valueOf(topic.getUserId()).equals(UserInfoManager.getUserLoginInfo().getUserInfo().getUserId())) {
                deleteOrReportTv.setText(getString(R.string.delete));
                deleteOrReportImg.setImageResource(R.drawable.ic_delete_topic);
                findViewById(R.id.share_deleteOrReport).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options dialog closes first; deletion then needs a second
                        // confirmation dialog, and only its positive button calls the API.
                        dismiss();
                        DialogBuilder builder = DialogBuilder.create(getContext());
                        builder.setTitle(R.string.del_title);
                        builder.setMessage(R.string.del_topic_tips);
                        builder.setNegativeButton(R.string.del_cancel, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.setPositiveButton(R.string.del_confirm, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view, final AlertDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                MyCircleApiHelper apiHelper = new MyCircleApiHelper(getContext());
                                apiHelper.deleteTopic(circleId, topicId, new RequestListener() {
                                    @Override
                                    public void onSuccess(ResponseBean responseBean) {
                                        ToastUtils.showShort(responseBean.getShowUserMsg());

                                        // On success, posts DELETE_TOPIC with the circle and topic
                                        // ids for other EventBus subscribers, then closes this
                                        // screen. A failure only shows the server message.
                                        GroupNotifyEvent event = new GroupNotifyEvent(GroupNotifyEvent.EventType.DELETE_TOPIC);
                                        event.setGroupId(circleId);
                                        event.setTopicId(topicId);
                                        EventBus.getDefault().post(event);

                                        closeWithTransition();
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        ToastUtils.showShort(s);
                                    }
                                });
                            }
                        });
                        AlertDialog alertDialog = builder.build(false, true);
                        alertDialog.show();
                    }
                });
            } else {
                deleteOrReportTv.setText(getString(R.string.space_report));
                deleteOrReportImg.setImageResource(R.drawable.ic_report);
                findViewById(R.id.share_deleteOrReport).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reporting requires login and passes the topic id as a string to
                        // ReportDialog.
                        LoginProxyAction.create(TopicDetailActivity.this).setLoginCall(new LoginCallback() {
                            @Override
                            public void doAction(boolean isSuccess) {
                                new ReportDialog(TopicDetailActivity.this, topicId + "").show();
                                TopicOptionsDialog.this.dismiss();
                            }
                        }).execute();
                    }
                });
            }
        }
    }

    /**
     * 初始化评论列表
     */
    private void initCommentList() {
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_layout);
        // Refresh is off, and load-more stays off until handleFirstPage sees more comments than
        // page 1 returned.
        refreshLayout.setRefresh(false);
        refreshLayout.setLoadMore(false);

        commentList = (ListView) findViewById(R.id.topic_comment_listview);
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView. The footer is not selectable.
        commentList.addHeaderView(headerView);
        commentList.addFooterView(loadingView, null, false);

        // Adapters are created here and filled later by bindTopic and loadComments. The order they
        // are added to adapter below fixes the row layout the scroll listener relies on.
        picAdapter = new TopicPicAdapter(activity);
        /* 评论 */
        commentAdapter = new TopicCommentAdapter(activity);
        commentAdapter.setListener(new TopicCommentAdapter.CommentListener() {
            @Override
            public void onCommentClick(int position, TopicComment comment) {
                // Tapping a first-level comment makes it the reply target; a tap on a reply passes
                // both the parent and the reply.
                replyTo(comment, null);
            }

            @Override
            public void onUserClick(int position, TopicComment comment) {
                //点击用户名头像 事件
                SpaceActivity.launch(TopicDetailActivity.this, String.valueOf(comment.getUserId()));
            }

            @Override
            public void onVipClick(int position, TopicComment comment) {
                openVipCenter();
            }

            @Override
            public void onSecondCommentClick(int position, TopicComment comment, SecondLevelComment secondLevelComment) {
                replyTo(comment, secondLevelComment);
            }

            @Override
            public void onPraiseClick(int position, TopicComment comment) {
                praiseComment(comment);
            }

            @Override
            public void onMoreClick(final int position, final TopicComment comment) {
                hideInputMethod();

                // Fetches the parent comment's next page of replies, five per page, starting from
                // the page number stored on the comment.
                apiService.getSecondLevelCommentDetail(comment.getFirstLevelCommentId(),
                        comment.getPageNo(), 5)
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object o, int stateCode) {
                                handleResult((ResponseBean) o, stateCode);
                            }

                            @Override
                            protected void onError(AppException ae, int stateCode, int errorType) {
                                ToastUtils.showShort(ae.getMessage());
                            }

                            protected void handleResult(ResponseBean response, int stateCode) {
                                SecondLevelCommentList secondLevelCommentList = (SecondLevelCommentList) response.getResult();
                                // 去掉本页中已经显示过的二级评论
                                int commentRemain = comment.getSecondLevelComments().size() % 5;
                                if (comment.getPageNo() == comment.getSecondLevelComments().size() / 5 + 1) {
                                    for (int i = 0; i < commentRemain; i++) {
                                        secondLevelCommentList.getSecondLevelCommentList().remove(0);
                                    }
                                }

                                comment.setPageNo(comment.getPageNo() + 1);
                                comment.getSecondLevelComments().addAll(secondLevelCommentList.getSecondLevelCommentList());
                                comment.setSecondLevelCommentsTotal(secondLevelCommentList.getTotal());

                                adapter.notifyDataSetChanged();
                            }
                        }.showProgress(TopicDetailActivity.this, "", false));
            }

            @Override
            public void onPicClick(int position, List<PicInfo> picInfoList) {
                ImagePageActivity.startWithPics(activity, position, picInfoList);
            }
        });
        /* 动态 */
        topicAdapter = new TopicBodyAdapter(activity);
        topicAdapter.setListener(new TopicBodyAdapter.TopicBodyListener() {
            @Override
            public void onPraiseClick(final TopicBean topic) {
                LoginProxyAction.create(TopicDetailActivity.this).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isSuccess) {
                        praiseTopic(topic);
                    }
                }).execute();
            }

            @Override
            public void onOpusClick(TopicBean topic) {
                openOpus(topic);
            }

            // Sorting from the topic body updates its indicator at once and reloads page 1 without
            // a toggle flag. A failed reload therefore marks the footer as ERROR instead of
            // restoring the previous order.
            @Override
            public void onSortClick(boolean asc) {
                ascOrder = asc;
                topicAdapter.setDescending(ascOrder);
                adapter.notifyDataSetChanged();

                loadComments(1, false, false, true);
            }
        });
        /* 适配器 */
        adapter = new MergeAdapter();
        adapter.addAdapter(picAdapter);
        adapter.addAdapter(topicAdapter);
        adapter.addAdapter(commentAdapter);
        commentList.setAdapter(adapter);
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 快速滑动时收起输入法
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (KeyBoardUtils.isKeybordShow(TopicDetailActivity.this)) {
                        KeyBoardUtils.hideInputMethod(commentInput);
                    }

                    if (expressionView.getVisibility() == View.VISIBLE) {
                        expressionView.setVisibility(View.GONE);
                        faceButton.setImageResource(R.drawable.selector_btn_emoji);
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Worked example: 3 pictures and 1 body row give 5. Positions 0 to 4 are
                    // header, pictures and body, and position 5 is the first comment. While the
                    // last visible position is below 5, no comment is on screen, so the bar and
                    // keyboard are hidden.
                    int edit_count = picAdapter.getCount() + 1 + topicAdapter.getCount();

                    if (commentList.getLastVisiblePosition() < edit_count) {
                        commentLayout.setVisibility(View.GONE);
                        KeyBoardUtils.hideInputMethod(commentInput);
                    } else {
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                int edit_count = picAdapter.getCount() + 1 + topicAdapter.getCount();

                // While the list is at its top and every visible row is the header, a picture or
                // the body, the bar is hidden. This is skipped when the field has focus or an
                // emoji toggle is in progress, so active typing is not interrupted.
                if (i == 0 && i1 > 0 && i1 <= edit_count && !commentFocused && !ignoreKeyboardClose) {
                    commentLayout.setVisibility(View.GONE);
                    KeyBoardUtils.hideInputMethod(commentInput);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are used; the chosen paths under "data" are added to the
        // picker's attached images.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            ArrayList<String> photos = data.getStringArrayListExtra("data");
            picPicker.addImgs(photos);
        }
    }

    /**
     * 加载话题
     *
     * @param circleId
     * @param topicId
     */
    private void loadTopic(int circleId, int topicId) {
        // Shows the activity-level progress state; showContent, showNoData or the error view
        // replaces it when the request finishes.
        showProgress2();

        GroupRequester requester = new GroupRequester(this);
        requester.loadTopicDetail(
                GroupParams.buildTopicDetailParams(circleId, topicId),
                new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        BaseBean baseBean = (BaseBean) response.getResult();
                        TopicDetail topicDetail = (TopicDetail) baseBean.getResult();
                        // A null detail or a null topic info shows the no-data state, and comments
                        // are not requested.
                        if (topicDetail == null || topicDetail.getTopicInfo() == null) {
                            // 没有数据
                            showNoData();
                        } else {
                            showContent();

                            // topic is assigned before bindTopic and loadComments because the
                            // options menu and the only-author query read this field.
                            topic = topicDetail.getTopicInfo();
                            bindTopic(topic);

                            loadComments(1, false, false, false);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // The reload text comes from the server message; tapping reload runs
                        // loadTopic again through createReloadListener.
                        showErrorMessage(R.string.exception_fail_net_msg);
                        setReloadText(message);
                    }
                });
    }

    /**
     * 加载评论
     *
     * @param pageIndex
     */
    private void loadComments(final int pageIndex, final boolean ascChanged, final boolean onlyAuthorChanged, boolean isSwitchOrder) {
        // ascOrder true is sent as order -1 and false as 1. Pages hold 15 rows. With onlyAuthor
        // set, the author's user id is added, so topic must already be loaded. isSwitchOrder is
        // passed to the requester for the toggle reloads.
        int order = ascOrder ? -1 : 1;
        HashMap<String, Object> params = onlyAuthor ?
                GroupParams.buildViewerTopicCommentListParams(circleId, topicId, order, pageIndex, 15, topic.getUserId())
                :
                GroupParams.buildTopicCommentListParams(circleId, topicId, order, pageIndex, 15);

        GroupRequester requester = new GroupRequester(this);
        requester.loadFirstLevelComments(params, isSwitchOrder, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                // The refresh indicator is stopped on both success and failure so a load-more
                // spinner never stays up.
                refreshLayout.finishRefresh();

                if (pageIndex == 1) {
                    handleFirstPage(response);
                } else {
                    handleNextPage(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                refreshLayout.finishRefresh();

                ToastUtils.showShort(message);

                // A page-1 failure after a toggle flips that flag back so it matches the comments
                // still shown. A plain page-1 failure sets the footer to ERROR. Failures on later
                // pages only toast.
                if (pageIndex == 1) {
                    if (ascChanged) {
                        ascOrder = !ascOrder;
                    } else if (onlyAuthorChanged) {
                        onlyAuthor = !onlyAuthor;
                    } else {
                        loadingView.setState(GroupLoadingView.LoadState.ERROR);
                    }
                }
            }

            private boolean isResponseOk(ResponseBean response) {
                return response != null && response.isSuccess();
            }

            /**
             * 处理第一页请求
             * @param response 原始返回
             */
            private void handleFirstPage(ResponseBean response) {
                // Page 1 replaces everything, so a "no more data" view left from earlier paging is
                // removed first.
                refreshLayout.removeNoMoreDataView(commentList);

                // Same revert rule as onFailure for a response that arrived but is not a success.
                // Only the untoggled case also clears the comment rows.
                if (!isResponseOk(response)) {
                    if (ascChanged) {
                        ascOrder = !ascOrder;
                    } else if (onlyAuthorChanged) {
                        onlyAuthor = !onlyAuthor;
                    } else {
                        loadingView.setState(GroupLoadingView.LoadState.ERROR);
                        commentAdapter.setComments(null);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    BaseBean baseBean = (BaseBean) response.getResult();
                    TopicCommentBean topicCommentBean = (TopicCommentBean) baseBean.getResult();

                    List<TopicComment> comments = topicCommentBean.getComments();
                    commentAdapter.setComments(comments);

                    int total = topicCommentBean.getTotal();
                    int count = comments == null ? 0 : comments.size();

                    // Order is pushed to both the body and the comment adapter; the comment
                    // adapter also gets the total.
                    topicAdapter.setDescending(ascOrder);
                    commentAdapter.setOrder(ascOrder, total);

                    // An empty page shows the no-comments footer with image size 44 by 55 and
                    // disables load-more. pageNo is left as it was.
                    if (count == 0) {
                        // 没有评论
                        loadingView.setNoDataText(getString(R.string.topic_comment_nodata));

                        loadingView.setState(GroupLoadingView.LoadState.NO_DATA);
                        loadingView.setNoDataImageSize(44, 55);
                        refreshLayout.setLoadMore(false);
                    } else {
                        loadingView.setState(GroupLoadingView.LoadState.COMPLETE);

                        // Example: total 40 and 15 rows returned gives load-more on and pageNo 2.
                        boolean loadMore = topicCommentBean.getTotal() > count;
                        refreshLayout.setLoadMore(loadMore);
                        pageNo = pageIndex + 1;
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            /**
             * 处理下一页请求
             * @param response 原始返回
             */
            private void handleNextPage(ResponseBean response) {
                if (isResponseOk(response)) {
                    loadingView.setState(GroupLoadingView.LoadState.COMPLETE);

                    BaseBean baseBean = (BaseBean) response.getResult();
                    TopicCommentBean topicCommentBean = (TopicCommentBean) baseBean.getResult();

                    List<TopicComment> comments = topicCommentBean.getComments();

                    // 只保留已加载的最后一条评论之后的数据
                    if (commentAdapter.getCommentCount() > 0) {
                        TopicComment lastComment = commentAdapter
                                .getComment(commentAdapter.getCommentCount() - 1);
                        for (int i = 0; i < comments.size(); i++) {
                            boolean findIndex = lastComment.getFirstLevelCommentId() == comments.get(i).getFirstLevelCommentId();
                            if (findIndex) {
                                comments = comments.subList(i + 1, comments.size());
                                break;
                            }
                        }
                    }

                    commentAdapter.appendComments(comments);

                    int totalCount = commentAdapter.getCommentCount();
                    // Load-more is decided from the accumulated count. Example: total 40 after
                    // pages of 15 and 15 is 30, so more remain. A third page of 10 reaches 40,
                    // which turns load-more off and shows the no-more-data view.
                    boolean loadMore = topicCommentBean.getTotal() > totalCount;

                    refreshLayout.setLoadMore(loadMore);

                    if (!loadMore) {
                        refreshLayout.setNoMoreDataView(commentList);
                    }

                    pageNo = pageIndex + 1;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void bindTopic(final TopicBean topic) {
        circleName.setText(topic.getCircleName());
        DensityUtils.dp2px(activity, 40.0F);
        // Circle icon with a default placeholder; the circle row is shown only when the caller
        // asked for it.
        ImageLoader.with(circleIcon)
                .load(topic.getCircleIcon())
                .placeholder(R.drawable.bg_user_default)
                .into();

        circleInfoLayout.setVisibility(showCircleInfo ? View.VISIBLE : View.GONE);
        circleInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击进入圈子
                openCircle(topic.getCircleId());
            }
        });

        /* 头像 */
        avatarView.setAvatar(topic.getUserThumUrl());
        // Official-account badge drawn on the avatar with size argument 14.
        avatarView.setAuthenticationBadge(topic.getOfficialFlg(), 14);


        /* 昵称 */
        memberText.setText(topic.getNickName() != null ? topic.getNickName() : "");

        /* 编辑时间 */
        editTimeText.setText(topic.getCreateTime() != null ? topic.getCreateTime() : "");

        /* 圈主的标识 */
        circleOwnerIcon.setVisibility(topic.isCircleOwner() ? View.VISIBLE : View.GONE);

        /* 等级 */
        if (TextUtils.isEmpty(topic.getUgLevelName())) {
            levelText.setVisibility(View.GONE);
        } else {
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(topic.getUgLevelName());
        }

        // Icon comes from vipFlg while visibility comes from isVIP, and the icon opens the VIP
        // center.
        vipIcon.setImageResource(getVipIcon(topic.getVipFlg()));
        vipIcon.setVisibility(!topic.isVIP() ? View.GONE : View.VISIBLE);
        vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipCenter();
            }
        });

        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpaceActivity.launch(TopicDetailActivity.this, String.valueOf(topic.getUserId()));
            }
        });

        /* 标题 */
        topicTitle.setText(topic.getTitle() != null ? topic.getTitle() : "");

        /* 动态内容 */
        topicContent.setText(topic.getContent() != null ? EmojiUtils.replaceEmoji(topic.getContent()) : "");

        // Fills the picture and body adapters and applies the current sort to the body before one
        // refresh of the merged list.
        picAdapter.setPics(topic.getPicList());

        topicAdapter.setTopic(topic);
        topicAdapter.setDescending(ascOrder);
        adapter.notifyDataSetChanged();

        // Quick-reply entry: the keyboard opens as soon as the topic is shown.
        if (commentFocused) {
            KeyBoardUtils.showInputMethod(commentInput);
            commentInput.requestFocus();
        }
    }

    /**
     * VIP图标
     * @param vipFlag 1:VIP，2:SVIP
     */
    private int getVipIcon(int vipFlag) {
        // 1 maps to the VIP icon and 2 to the SVIP icon; any other flag gives resource 0.
        return vipFlag == 1 ? R.drawable.ic_vip : vipFlag == 2 ? R.drawable.ic_svip : 0;
    }

    private void openVipCenter() {
        Intent intent = new Intent();
        intent.setClass(activity, VipCenterActivity.class);
        startActivity(intent);
    }

    /**
     * 打开圈子
     * @param circleId
     */
    private void openCircle(int circleId) {
        // Opens the circle screen for the id stored on the topic.
        GroupDetailActivity.start(activity, circleId);
    }

    /**
     * 点赞动态
     *
     * @param topic
     */
    private void praiseTopic(final TopicBean topic) {
        // A topic already praised only gets a toast; otherwise praising requires login.
        if (topic.isPraise()) {
            ToastUtils.showShort(R.string.repeat_praise);
        } else {
            LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                @Override
                public void doAction(boolean isSuccess) {
                    // Optimistic update: the topic is marked praised and its count raised before
                    // the request, so the list changes at once.
                    if (isSuccess) {
                        topic.setPraise(true);
                        topic.setPraiseTotal(topic.getPraiseTotal() + 1);
                        adapter.notifyDataSetChanged();

                        apiService.topicPraiseSubmit(topic.getTopicId())
                                .subscribe(new ProgressSubscriber() {
                                    @Override
                                    protected void onNext(Object o, int stateCode) {
                                        handleResult((ResponseBean) o, stateCode);
                                    }

                                    protected void handleResult(ResponseBean response, int stateCode) {
                                        // Success notifies other screens of the new count, shows
                                        // any user-growth prize dialogs and records a statistics
                                        // event.
                                        postPraiseEvent();

                                        List ugResponseBeans = response.getUgResponseList();
                                        if (!ListUtil.isEmpty(ugResponseBeans) && activity != null) {
                                            UserGrowthDialogActivity.showPrizeDialogs(ugResponseBeans);
                                        }

                                        StaticsticsManager.getInstance().userGoodEvent(TopicDetailActivity.this,topic.getTopicId(),"02");
                                    }

                                    @Override
                                    protected void onError(AppException ae, int stateCode, int errorType) {
                                        ToastUtils.showShort(ae.getMessage());

                                        // On error the count goes back down. The praised flag
                                        // stays true only when the server's PraiseBean says the
                                        // topic was already praised, and in that case the event is
                                        // posted as well.
                                        boolean isRepeatPraise = isRepeatPraise(ae);
                                        topic.setPraise(isRepeatPraise);
                                        topic.setPraiseTotal(topic.getPraiseTotal() - 1);
                                        adapter.notifyDataSetChanged();

                                        if(isRepeatPraise){
                                            postPraiseEvent();
                                        }
                                    }

                                    // Posts TOPIC_PRAISE_CHANGED with the current count and this
                                    // screen's circle and topic ids.
                                    private void postPraiseEvent(){
                                        GroupNotifyEvent event = new GroupNotifyEvent(GroupNotifyEvent.EventType.TOPIC_PRAISE_CHANGED);
                                        event.setPraiseCount(topic.getPraiseTotal());
                                        event.setGroupId(circleId);
                                        event.setTopicId(topicId);
                                        EventBus.getDefault().post(event);
                                    }

                                    private boolean isRepeatPraise(AppException ae) {
                                        boolean isRepeatPraise = false;
                                        // Only an ErrorCodeException carries the PraiseBean read
                                        // here; any other error counts as not a repeat.
                                        if (ae instanceof ErrorCodeException) {
                                            ErrorCodeException eme = (ErrorCodeException) ae;
                                            PraiseBean praiseBean = (PraiseBean) eme.getData();
                                            isRepeatPraise = praiseBean.isRePraise();
                                        }
                                        return isRepeatPraise;
                                    }
                                });
                    }
                }
            }).execute();
        }
    }

    /**
     * 浏览作品
     *
     * @param topic
     */
    private void openOpus(TopicBean topic) {
        // Opus type 2 opens ComicsDetailActivity and type 4 opens CartoonDetailActivity, both with
        // the opus id and hwOpus id; any other type does nothing.
        if (topic.getOpusType() == 2) {
            Intent intent = new Intent(this, ComicsDetailActivity.class);
            intent.putExtra("opusId", topic.getOpusId());
            intent.putExtra("hwOpusId", topic.getHwopusId());
            startActivity(intent);
        } else if (topic.getOpusType() == 4) {
            Intent intent = new Intent(this, CartoonDetailActivity.class);
            intent.putExtra("opusId", topic.getOpusId());
            intent.putExtra("hwOpusId", topic.getHwopusId());
            startActivity(intent);
        }
    }

    /**
     * 回复评论
     *
     * @param commentTo 评论
     * @param secondLevelCommentTo 评论的评论
     */
    private void replyTo(final TopicComment commentTo, final SecondLevelComment secondLevelCommentTo) {
        boolean keyboardOpened = KeyBoardUtils.isKeybordShow(this);
        boolean hasInputContent = !TextUtils.isEmpty(commentInput.getText().toString().trim());
        // Asks for confirmation only when the keyboard is open, no reply target is set and the
        // field has text, meaning a top-level comment is being written. No target is set in that
        // case, so the draft check on confirm stores nothing and the typed text is replaced by the
        // reply.
        if (keyboardOpened && replyToCommentId == -1 && replyToSecondId == -1 && hasInputContent) {
            unsentDialog = DialogBuilder.create(this)
                    .setMessage(R.string.comment_not_send)
                    .setNegativeButton(R.string.del_cancel, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton(R.string.del_confirm, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                                if (replyToSecondId != -1) {
                                    replyDrafts.put(replyToSecondId, commentInput.getText().toString().trim());
                                } else if (replyToCommentId != -1) {
                                    replyDrafts.put(replyToCommentId, commentInput.getText().toString().trim());
                                }
                            }
                            setReplyTarget(commentTo, secondLevelCommentTo);

                            KeyBoardUtils.showInputMethod(commentInput);
                        }
                    })
                    .build(false, true);

            unsentDialog.show();
        } else {
            // Without the dialog, text typed for the current reply target is saved as its draft
            // before the new target loads its own draft.
            if (!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                if (replyToSecondId != -1) {
                    replyDrafts.put(replyToSecondId, commentInput.getText().toString().trim());
                } else if (replyToCommentId != -1) {
                    replyDrafts.put(replyToCommentId, commentInput.getText().toString().trim());
                }
            }
            setReplyTarget(commentTo, secondLevelCommentTo);

            KeyBoardUtils.showInputMethod(commentInput);
        }
    }

    /**
     * 设置回复对象
     * @param commentTo
     * @param secondLevelCommentTo
     */
    private void setReplyTarget(TopicComment commentTo, SecondLevelComment secondLevelCommentTo) {
        // Every call starts from a top-level comment: empty text, default hint, pictures allowed
        // and both ids at -1. The arguments then narrow it.
        commentInput.setText("");
        commentInput.setHint(R.string.comment_hint);

        picLayout.setVisibility(View.VISIBLE);
        replyToCommentId = -1;
        replyToSecondId = -1;

        if (commentTo == null && secondLevelCommentTo == null) {
            picLayout.setVisibility(View.VISIBLE);
        }

        // Replying to a first-level comment hides the picture controls, names the commenter in the
        // hint and restores any draft stored under that comment id.
        if (commentTo != null) {
            replyToCommentId = commentTo.getFirstLevelCommentId();
            commentInput.setHint(getString(R.string.reply, commentTo.getNickName()));

            picLayout.setVisibility(View.GONE);
            picPicker.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(replyDrafts.get(replyToCommentId))) {
                commentInput.setText(replyDrafts.get(replyToCommentId));
            }
        }

        // A second-level target overrides the first-level draft. The text is cleared again, the
        // hint names the reply's author, and the draft stored under the reply's id is loaded
        // instead.
        if (secondLevelCommentTo != null) {
            commentInput.setText("");

            replyToSecondId = secondLevelCommentTo.getSecondLevelCommentId();
            commentInput.setHint(getString(R.string.reply, secondLevelCommentTo.getFromUserNickName()));

            picLayout.setVisibility(View.GONE);
            picPicker.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(replyDrafts.get(replyToSecondId))) {
                commentInput.setText(replyDrafts.get(replyToSecondId));
            }
        }
    }

    /**
     * 提交评论
     *
     * @param content
     */
    private void sendComment(final String content) {
        // Disabled for the duration of the request; each failure path re-enables it, and success
        // resets the text, which disables it through the watcher.
        sendButton.setEnabled(false);

        boolean hasPic = false;
        final ArrayList<File> picArray = new ArrayList<File>();
        // Pictures are attached only to top-level comments; replies always post with an empty
        // batch code.
        if (replyToCommentId == -1 && replyToSecondId == -1) {
            if (picPicker.getImgUrlList() != null && picPicker.getImgUrlList().size() > 0) {
                hasPic = true;
                for (String imgUrl : picPicker.getImgUrlList()) {
                    picArray.add(new File(imgUrl));
                }
            }
        }
        if (hasPic && picArray.size() > 0) {
            uploadImagesThenComment(picArray, content);
        } else {
            postComment(content, "");
        }
    }

    private void uploadImagesThenComment(final ArrayList<File> picArray, final String content) {
        CommonApiRequester requester = new CommonApiRequester(this);
        // Uploads the files first with type "1" and posts the comment with the returned batch
        // code. An empty batch code or a failed upload shows an error and re-enables send without
        // posting.
        requester.uploadResByType("1", picArray, getString(R.string.group_photo_uploading), new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                BaseBean baseBean = (BaseBean) responseBean.getResult();
                ResUploadBean result = (ResUploadBean) baseBean.getResult();

                if (!TextUtils.isEmpty(result.batchCode)) {
                    postComment(content, result.batchCode);
                } else {
                    sendButton.setEnabled(true);
                    ToastUtils.showShort(getString(R.string.group_photo_upload_error));
                }
            }

            @Override
            public void onFailure(int i, String s) {
                sendButton.setEnabled(true);
                ToastUtils.showShort(getString(R.string.group_photo_upload_error));
            }
        });
    }

    private void postComment(final String content, String batchCode) {
        // The target ids are copied because onCommentPosted resets the fields through
        // setReplyTarget, and the user can change targets while the request is pending.
        final int firstLevelId = replyToCommentId;
        final int secondLevelId = replyToSecondId;
        GroupRequester requester = new GroupRequester(this);
        requester.submitComment(
                GroupParams.buildCommentSubmitParams(
                        circleId,
                        topicId,
                        replyToCommentId,
                        replyToSecondId,
                        content,
                        batchCode),
                new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // A successful response records statistics, updates the list and shows
                        // growth dialogs. A non-success response re-enables send and shows the
                        // server's message.
                        if (responseBean.isSuccess()) {
                            BaseBean baseBean = (BaseBean) responseBean.getResult();
                            CommentRespon commentRespon = (CommentRespon) baseBean.getResult();

                            reportCommentEvent(content,topicId,firstLevelId,secondLevelId,commentRespon.getThisCommentId());

                            onCommentPosted(commentRespon, firstLevelId, secondLevelId, baseBean.getMsg());
                            List ugResponseBeans = responseBean.getUgResponseList();
                            if (!ListUtil.isEmpty(ugResponseBeans) && activity != null) {
                                UserGrowthDialogActivity.showPrizeDialogs(ugResponseBeans);
                            }
                        } else {
                            sendButton.setEnabled(true);
                            ToastUtils.showShort(responseBean.getShowUserMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        sendButton.setEnabled(true);
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * 评论提交成功后更新列表
     *
     * @param comment
     */
    private void onCommentPosted(CommentRespon comment, int commentId, int secondCommentId, String msg) {
        // Attached pictures are cleared even when the response carries no comment; in that case
        // the list and reply target stay as they were.
        picPicker.clearImgs();
        if (comment == null) {
            return;
        }

        // A positive first-level id means the post was a reply, which is added under its parent;
        // otherwise it is a new first-level comment.
        if (commentId > 0) {
            addSecondLevelComment(comment.getSecondLevelComment(), commentId);
        } else {
            addFirstLevelComment(comment.getFirstLevelComment());
        }

        // The topic's comment total rises by one for replies as well, and the new value is sent in
        // the COMMENT_CHANGED event.
        int commentCount = topic.getCommentTotal() + 1;
        topic.setCommentTotal(commentCount);

        // The draft removed is the one the post was keyed under: the second-level id for a reply
        // to a reply, else the first-level id.
        if (secondCommentId != -1) {
            replyDrafts.remove(secondCommentId);
        } else {
            replyDrafts.remove(commentId);
        }

        setReplyTarget(null, null);
        adapter.notifyDataSetChanged();
        ToastUtils.showShort(msg);

        GroupNotifyEvent event = new GroupNotifyEvent(GroupNotifyEvent.EventType.COMMENT_CHANGED);
        event.setGroupId(circleId);
        event.setTopicId(topicId);
        event.setCommentCount(commentCount);
        commentMask.setVisibility(View.GONE);

        EventBus.getDefault().post(event);
    }

    /**
     * 添加刚评论的评论
     * @param comment
     */
    private void addFirstLevelComment(TopicComment comment) {
        if (comment == null) {
            return;
        }

        refreshLayout.isLoadMoreEnabled();

        // With ascOrder true the new comment goes to the top. Otherwise it is appended only when
        // load-more is off, meaning every page is loaded, so a later page does not also bring it.
        if (ascOrder) {
            // 加入到顶部
            commentAdapter.addComment(0, comment);
        } else {
            // 列表已加载完时加入到尾部
            if (!refreshLayout.isLoadMoreEnabled()) {
                commentAdapter.addComment(commentAdapter.getCommentCount(), comment);
            }
        }

        // Replaces a NO_DATA footer now that at least one comment may be listed.
        loadingView.setState(GroupLoadingView.LoadState.COMPLETE);
    }

    /**
     * 添加刚回复的评论
     * @param secondLevelComment
     */
    private void addSecondLevelComment(SecondLevelComment secondLevelComment, int commentId) {
        // Nothing happens if the parent is not among the loaded comments.
        int position = commentAdapter.findPositionById(commentId);
        if (position >= 0) {
            TopicComment comment = commentAdapter.getComment(position);
            // The reply is appended only when every reply is already loaded, so the paging in
            // onMoreClick stays aligned. Example: 3 shown of 3 becomes 4 of 4 with pageNo 4 / 5 +
            // 1 = 1. With 5 shown of 8 only the total rises, to 9.
            if (comment.getSecondLevelComments().size() == comment.getSecondLevelCommentsTotal()) {
                comment.getSecondLevelComments().add(secondLevelComment);
            }
            comment.setSecondLevelCommentsTotal(comment.getSecondLevelCommentsTotal() + 1);
            comment.setPageNo(comment.getSecondLevelComments().size() / 5 + 1);
        }
    }

    /**
     * 喜欢评论
     *
     * @param comment
     */
    private void praiseComment(final TopicComment comment) {
        // Same optimistic flow as praiseTopic for a first-level comment, but it posts no event and
        // does not check isSuccess.
        if (comment.isPraise()) {
            ToastUtils.showShort(R.string.repeat_praise);
        } else {
            LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                @Override
                public void doAction(boolean isSuccess) {
                    comment.setPraised(true);
                    comment.setPraiseTotal(comment.getPraiseTotal() + 1);
                    adapter.notifyDataSetChanged();

                    apiService.commentPraiseSubmit(comment.getFirstLevelCommentId())
                            .subscribe(new ProgressSubscriber() {
                                @Override
                                protected void onNext(Object o, int stateCode) {
                                    handleResult((ResponseBean) o, stateCode);
                                }

                                protected void handleResult(ResponseBean response, int stateCode) {
                                    List ugResponseBeans = response.getUgResponseList();
                                    if (!ListUtil.isEmpty(ugResponseBeans) && activity != null) {
                                        UserGrowthDialogActivity.showPrizeDialogs(ugResponseBeans);
                                    }

                                    StaticsticsManager.getInstance().userGoodEvent(TopicDetailActivity.this,comment.getFirstLevelCommentId(),"03");
                                }

                                @Override
                                protected void onError(AppException ae, int stateCode, int errorType) {
                                    ToastUtils.showShort(ae.getMessage());

                                    boolean isRepeatPraise = isRepeatPraise(ae);
                                    // On error the count drops back, and the praised flag stays
                                    // true only if the server reports a repeat praise.
                                    comment.setPraised(isRepeatPraise);
                                    comment.setPraiseTotal(comment.getPraiseTotal() - 1);
                                    adapter.notifyDataSetChanged();
                                }

                                private boolean isRepeatPraise(AppException ae) {
                                    boolean isRepeatPraise = false;
                                    if (ae instanceof ErrorCodeException) {
                                        ErrorCodeException eme = (ErrorCodeException) ae;
                                        PraiseBean praiseBean = (PraiseBean) eme.getData();
                                        isRepeatPraise = praiseBean.isRePraise();
                                    }
                                    return isRepeatPraise;
                                }
                            });
                }
            }).execute();
        }
    }

    /**
     * 隐藏输入法软键盘
     */
    private void hideKeyboardIfShown() {
        // Only hides when KeyBoardUtils reports the keyboard as shown.
        if (KeyBoardUtils.isKeybordShow(this)) {
            KeyBoardUtils.hideInputMethod(commentInput);
        }
    }

    private void reportCommentEvent(String contentType, int opusId, int firstLevelCmtId, int secondLevelCmtId, int commentId) {
        // The caller passes the comment text as contentType and the topic id as opusId. Replies
        // report with code "05" and the parent id: the second-level id when both ids are positive,
        // else the first-level id. Example: 12 and 30 give 30, and 12 with -1 gives 12. Top-level
        // comments report with code "04" and the topic id.
        if (firstLevelCmtId > 0 || secondLevelCmtId > 0) {
            int parentId = (firstLevelCmtId > 0 && secondLevelCmtId > 0) ? secondLevelCmtId : firstLevelCmtId;
            StaticsticsManager.getInstance().userCommentEvent(this, contentType, "", "05", "" + parentId, commentId);
        } else {
            StaticsticsManager.getInstance().userCommentEvent(this, contentType, opusId + "",  "04", "", commentId);
        }
    }

    private void hideInputMethod(){
        KeyBoardUtils.hideInputMethod(commentInput);
    }

    /**
     * Runs on the main thread because both cases touch the adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent e) {
        switch (e.getEventType()) {
            case CREATE_SECOND_lEVEL_COMMENT:
                // Handled only for this circle and topic. The event's getPosition value is passed
                // as the first-level id that addSecondLevelComment looks up.
                if (circleId == e.getGroupId() && topicId == e.getTopicId()) {
                    addSecondLevelComment(e.getSecondLevelComment(), e.getPosition());
                    adapter.notifyDataSetChanged();
                }
                break;
            case COMMENT_PRAISE_CHANGED:
                // Marks the given first- or second-level comment as praised in the adapter. No
                // circle or topic check is made.
                int firstLevelId = e.getFirstLevelCommentId();
                int secondLevelId = e.getSecondLevelCommentId();
                commentAdapter.updatePraise(firstLevelId, secondLevelId, true);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
