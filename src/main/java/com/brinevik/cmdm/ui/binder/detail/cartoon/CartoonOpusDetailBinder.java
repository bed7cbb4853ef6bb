/*
 * Binds the header row of a cartoon work's detail page in a RecyclerView: name, contest link,
 * average score, themes, author, play count, folding description, favorite, share, same-name
 * comics jump, monthly ticket and award entries. bindOpusDetail fills a ViewHolder from the
 * OpusDetail given at construction and wires click listeners that call remote services and update
 * the shared behaviorInfo, which records whether the user has scored or favorited. Favorite
 * changes are posted as a FavorEvent on the default EventBus, while vote and award taps go to a
 * VoteAwardListener set by the host. ratingView and favView keep the last bound views so that
 * later results can update them, which is why setBehaviorInfo needs at least one bind first.
 */
package com.brinevik.cmdm.ui.binder.detail.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiService;
import com.brinevik.cmdm.apiservice.detail.DetailApiService;
import com.brinevik.cmdm.apiservice.player.comic.OpusCollectService;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.Cartoon.PageInfo;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.entity.detail.OpusDetailBehaviorInfo;
import com.brinevik.cmdm.entity.detail.ScoreInfoEntity;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;
import com.brinevik.cmdm.event.FavorEvent;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.contest.ContestDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.guide.GuideBuilder;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.HtmlTextView;
import com.brinevik.component.uikit.widgets.MarqueeTextView;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * One binder instance stands for one row, and its state (expanded, contestBound, behaviorInfo)
 * lives in the binder rather than the holder, so it carries over when the row is rebound to
 * another holder.
 */
public class CartoonOpusDetailBinder extends RecyclerBinder {
    Activity activity;
    OpusDetail opusDetail;
    private DetailApiService detailApi;
    /**
     * Last bound rating TextView, kept so a score result that arrives while the dialog is open can
     * refresh the shown average.
     */
    private TextView ratingView;
    private PageInfo pageInfo;
    /**
     * Last bound favorite image. It is assigned only in bindOpusDetail, so setBehaviorInfo needs a
     * bind to have happened first, since this field is null until then.
     */
    private ImageView favView;
    /**
     * Starts as an empty OpusDetailBehaviorInfo and may be replaced by setBehaviorInfo. The rating
     * and favorite listeners read and write its score and favorite flags.
     */
    OpusDetailBehaviorInfo behaviorInfo;
    /**
     * Fold state of the description, shared by both toggle listeners and kept across rebinds.
     */
    private boolean expanded = false;
    private VoteAwardListener voteAwardListener;
    /**
     * Set to true after the first bind whether or not the work is in a contest, so the contest
     * guide can only appear on that first bind.
     */
    private boolean contestBound = false;

    /**
     * Expects the holder made by onCreateViewHolder; bindOpusDetail casts it to ViewHolder again.
     */
    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindOpusDetail((RecyclerView.ViewHolder) holder, position);
    }


    /**
     * Registers the row with view type VIEW_TYPE_1 and creates the DetailApiService that the
     * rating dialog uses to submit a score. playpageInfo is only stored in pageInfo.
     */
    public CartoonOpusDetailBinder(Activity activity, OpusDetail opusDetail, PageInfo playpageInfo) {
        super(activity, BinderViewType.VIEW_TYPE_1);
        this.activity = activity;
        this.opusDetail = opusDetail;
        this.pageInfo = playpageInfo;
        detailApi = ApiServiceManager.create(DetailApiService.class);
        behaviorInfo = new OpusDetailBehaviorInfo();
    }


    /**
     * The row layout whose view ids ViewHolder looks up.
     */
    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_cartoon_opus_detail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }


    /**
     * Sets every view from opusDetail on each call and assigns each click listener again.
     * setOnClickListener replaces the previous listener, so rebinding the same holder does not
     * stack listeners.
     */
    public void bindOpusDetail(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        //作品名
        if (!TextUtils.isEmpty(opusDetail.getOpusName())) {
            // Names of 15 or more characters go to the marquee view so they can scroll. For
            // example, a 20-character name shows the marquee and hides the plain text, and a
            // 10-character name does the reverse.
            if (opusDetail.getOpusName().length() >= 15) {
                viewHolder.opusNameText.setVisibility(View.GONE);
                viewHolder.opusNameMarquee.setVisibility(View.VISIBLE);
                viewHolder.opusNameMarquee.setText(opusDetail.getOpusName());
            } else {
                viewHolder.opusNameText.setVisibility(View.VISIBLE);
                viewHolder.opusNameMarquee.setVisibility(View.GONE);
                viewHolder.opusNameText.setText(opusDetail.getOpusName());
            }
        } else {
            // An empty name only sets the placeholder on the plain text view and leaves both
            // views' visibility as it was.
            viewHolder.opusNameText.setText("暂无");
        }

        // The contest row is set on every bind, as the holder may be a new one. The guide is shown
        // only on the first bind of this binder, so at most once per binder.
        if (opusDetail.isJoinContest()) {
            viewHolder.contestLayout.setVisibility(View.VISIBLE);
            // The name is wrapped in underline tags for the HtmlTextView.
            viewHolder.contestNameText.setText("<u>" + opusDetail.getContestName() + "</u>");
            viewHolder.contestLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the contest page with the contest id and this work's player id.
                    ContestDetailActivity.start(activity, opusDetail.getContestId(), opusDetail.getPlayerId());
                }
            });
            if (!this.contestBound) {
                GuideBuilder.showGuide(getActivity(), viewHolder.contestLayout, "CARTOON_CONTEST_OPERATE");
            }
        } else {
            viewHolder.contestLayout.setVisibility(View.GONE);
        }
        this.contestBound = true;
        //评分
        String formt = activity.getString(R.string.detail_rating, String.valueOf(opusDetail.getAveScore()));
        ratingView = viewHolder.ratingText;
        viewHolder.ratingText.setText(formt);
        viewHolder.ratingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The score flag blocks a second rating. It is set after a successful addScore, or
                // it can arrive through setBehaviorInfo.
                if (behaviorInfo.isScoreFlag()) {
                    ToastUtils.showShort(activity.getResources().getString(R.string.deatil_already_rating));
                } else {
                    showRatingDialog();
                }
            }
        });

        //题材分类
        if (opusDetail.getThemeList() != null && opusDetail.getThemeList().size() > 0) {
            StringBuffer themeName = new StringBuffer();
            for (int i = 0; i < opusDetail.getThemeList().size(); i++) {
                // Elements are cast to Theme, so the list must hold only Theme entries.
                themeName.append(((Theme) opusDetail.getThemeList().get(i)).getThemeName());
                if (i != opusDetail.getThemeList().size() - 1) {
                    themeName.append("·");
                }
            }
            viewHolder.themeText.setText(themeName.toString());
        }
        //作者名
        if (!TextUtils.isEmpty(opusDetail.getAuthorName())) {
            viewHolder.authorNameText.setText("作者：" + opusDetail.getAuthorName());
        } else {
            viewHolder.authorNameText.setText("作者：暂无");
        }
        //播放热度
        viewHolder.playNumText.setText(opusDetail.getClickCountStr());
        //介绍简述
        if (!TextUtils.isEmpty(opusDetail.getOpusDesc())) {
            viewHolder.opusDescText.setText(opusDetail.getOpusDesc());
        } else {
            viewHolder.opusDescText.setText("暂无");
        }
        // Final locals so the anonymous listeners below can capture them.
        final ImageView expandIcon = viewHolder.opusDescToggle;
        final LinearLayout descContainer = viewHolder.opusDescContainer;
        // Both the name row and the description area flip the same expanded flag. Starting
        // collapsed, a tap on the name shows the description and selects the icon, and a tap on
        // the description then hides it again.
        viewHolder.opusNameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                expanded = !expanded;
                expandIcon.setSelected(expanded);
                if (expanded) {
                    descContainer.setVisibility(View.VISIBLE);
                } else {
                    descContainer.setVisibility(View.GONE);
                }
            }
        });

        viewHolder.opusDescContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                expanded = !expanded;
                expandIcon.setSelected(expanded);
                if (expanded) {
                    descContainer.setVisibility(View.VISIBLE);
                } else {
                    descContainer.setVisibility(View.GONE);
                }
            }
        });

        //收藏
        favView = viewHolder.favImage;
        // Shows the current favorite flag each time the row is bound.
        viewHolder.favImage.setSelected(behaviorInfo.isFavoriteFlag());
        viewHolder.favImage.setOnClickListener(new View.OnClickListener() {
            // guards against repeated requests while one is pending
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean hasLogin) {
                        // clickCount belongs to this listener object and is reset to 0 only in the
                        // success and failure callbacks. While a request is pending, further taps
                        // raise it to 2, 3 and so on, and they are ignored.
                        ++clickCount;
                        if (clickCount == 1) {
                            // The image's selected state decides the action: selected means the
                            // work is favorited now, so the tap unfavorites it. The image is
                            // flipped before the request is sent.
                            if (viewHolder.favImage.isSelected()) {
                                viewHolder.favImage.setSelected(false);
                                // The same type value 4 is passed to both collect calls, the share
                                // dialog, the share report and FavorEvent.
                                new OpusCollectService(activity).cancelCollectOpus(4, opusDetail.getOpusId(), opusDetail.getHwOpusId(), new RequestListener() {
                                    @Override
                                    public void onSuccess(ResponseBean bean) {
                                        // The statistics code differs between cancel ("02") and
                                        // collect ("01").
                                        StaticsticsManager.getInstance().contentCollectEvent(activity, opusDetail.getHwOpusId(), "02");
                                        if (!TextUtils.isEmpty(bean.getShowUserMsg())) {
                                            ToastUtils.showShort(bean.getShowUserMsg());
                                        }
                                        clickCount = 0;
                                        // Only after the server confirms are the binder's flag and
                                        // EventBus subscribers updated.
                                        behaviorInfo.setFavoriteFlag(0);
                                        notifyFavoriteChanged(false);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String erorrMessage) {
                                        // Puts the image back to selected, undoing the change made
                                        // before the request.
                                        clickCount = 0;
                                        viewHolder.favImage.setSelected(true);
                                        if (!TextUtils.isEmpty(erorrMessage)) {
                                            ToastUtils.showShort(erorrMessage);
                                        }
                                    }
                                });
                            } else {
                                viewHolder.favImage.setSelected(true);
                                new OpusCollectService(activity).collectOpus(4, opusDetail.getOpusId(), opusDetail.getHwOpusId(), new RequestListener() {
                                    @Override
                                    public void onSuccess(ResponseBean bean) {
                                        StaticsticsManager.getInstance().contentCollectEvent(activity, opusDetail.getHwOpusId(), "01");
                                        if (!TextUtils.isEmpty(bean.getShowUserMsg())) {
                                            ToastUtils.showShort(bean.getShowUserMsg());
                                        }
                                        clickCount = 0;
                                        behaviorInfo.setFavoriteFlag(1);
                                        notifyFavoriteChanged(true);
                                        //UG相关
                                        List list = bean.getUgResponseList();
                                        if (!ListUtil.isEmpty(list) && activity != null) {
                                            UserGrowthDialogActivity.showPrizeDialogs(list);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String erorrMessage) {
                                        // Shows the error message, then puts the image back to
                                        // unselected and frees the click guard.
                                        ToastUtils.showShort(erorrMessage);
                                        viewHolder.favImage.setSelected(false);
                                        clickCount = 0;
                                    }
                                });
                            }

                        }
                    }
                }).execute();
            }
        });

        viewHolder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is made for each tap, and its callback is set after the dialog is
                // shown.
                ShareDialogHelper shareDialogHelper = new ShareDialogHelper(activity);
                shareDialogHelper.showShareDialogWithImage(opusDetail.getShareText(), opusDetail.getOpusUrl(), opusDetail.getWapUrl(), 4, opusDetail.getOpusId(), opusDetail.getHwOpusId(), true);
                shareDialogHelper.setCallback(new ShareDialogHelper.ShareCallback() {
                    @Override
                    public void onShareSuccess(int platform) {
                        // 上报分享成功
                        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {//登录了才调用分享上报接口
                            ExecutorServiceHelp.executeBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // The platform number is sent as a string, for example 2
                                    // becomes "2".
                                    ApiServiceManager.create(CommonApiService.class).
                                            shareResultSubmit(opusDetail.getHwOpusId(), platform + "", 4).
                                            subscribe(new ProgressSubscriber() {
                                                @Override
                                                protected void onNext(Object o, int errorCode) {
                                                    ResponseBean responseBean = (ResponseBean) o;
                                                    handleUgResponse(responseBean, errorCode);
                                                }

                                                // A non-empty response list opens the prize dialogs,
                                                // just as a successful favorite does.
                                                protected void handleUgResponse(ResponseBean bean, int errorCode) {
                                                    List list = bean.getUgResponseList();
                                                    if (!ListUtil.isEmpty(list) && activity != null) {
                                                        UserGrowthDialogActivity.showPrizeDialogs(list);
                                                    }
                                                }
                                            });
                                }
                            });

                        }
                    }

                    // Error, cancel and dismiss of the share dialog need no action here.
                    @Override
                    public void onShareError() {

                    }

                    @Override
                    public void onShareCancel() {

                    }

                    @Override
                    public void onDismiss2() {

                    }
                });
            }
        });

        // Hides the jump button when there is no same-name hwOpusId. Nothing here makes it visible
        // again.
        if (TextUtils.isEmpty(opusDetail.sameNameHwOpusId)) {
            viewHolder.sameComicsImage.setVisibility(View.GONE);
        }
        viewHolder.sameComicsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are needed for the jump, so if either is empty the tap does nothing.
                if (TextUtils.isEmpty(opusDetail.sameNameOpusId) || TextUtils.isEmpty(opusDetail.sameNameHwOpusId)) {
                    return;
                }
                Intent intent = new Intent(activity, ComicsDetailActivity.class);
                intent.putExtra("hwOpusId", opusDetail.sameNameHwOpusId);// 同名漫画的平台ID
                intent.putExtra("opusId", opusDetail.sameNameOpusId);// 同名漫画的ID
                activity.startActivity(intent);
                // The current activity finishes, so the comics detail page replaces this page
                // instead of stacking on top of it.
                activity.finish();
            }
        });
        //月票
        viewHolder.monthlyTicketLayout.setVisibility(opusDetail.canVote() ? View.VISIBLE : View.GONE);
        // Total votes formatted by NumberUtil, followed by the localized ticket suffix.
        viewHolder.monthlyTicketText.setText(NumberUtil.formatNumber(opusDetail.getTotalVoteNum()) + getActivity().getString(R.string.yuepiao_str));
        //月票监听
        viewHolder.monthlyTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener set by the host, the tap does nothing.
                if (voteAwardListener != null) {
                    voteAwardListener.onVote();
                }
            }
        });
        //打赏
        viewHolder.awardLayout.setVisibility(opusDetail.canAward() ? View.VISIBLE : View.GONE);
        //打赏监听
        viewHolder.awardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voteAwardListener != null) {
                    voteAwardListener.onAward();
                }
            }
        });
    }


    /**
     * Posts the new favorite state with the work's hwOpusId and type 4, so subscribers on the
     * default EventBus can sync with this change.
     */
    final void notifyFavoriteChanged(boolean collected) {
        FavorEvent favorEvent = new FavorEvent(opusDetail.getHwOpusId(), collected, 4);
        EventBus.getDefault().post(favorEvent);
    }

    /**
     * Synchronized on the binder. The dialog is built and shown inside the login proxy callback,
     * so nothing appears until execute runs that callback.
     */
    private synchronized void showRatingDialog() {
        LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean hasLogin) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                View v = LayoutInflater.from(activity).inflate(R.layout.dialog_ratingbar, null);
                final RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
                TextView cancelBtn = (TextView) v.findViewById(R.id.cancel_btn);
                final TextView confirmBtn = (TextView) v.findViewById(R.id.comfirm_btn);
                // Confirm starts disabled and is enabled only while the rating is above zero, so a
                // zero-star score cannot be sent.
                confirmBtn.setEnabled(false);
                dialogBuilder.setView(v);
                final AlertDialog dialog = dialogBuilder.create();
                // The user can close the dialog by touching outside it or pressing back, and no
                // score is sent.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        if (v > 0) {
                            confirmBtn.setEnabled(true);
                        } else {
                            confirmBtn.setEnabled(false);
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The cast truncates, so 3.5 stars becomes 3 and is sent as 6. Any value
                        // outside 1 to 5 leaves the score at 0.
                        int ratingScore = (int) ratingBar.getRating();
                        // 1-5 stars map to a score of 2-10
                        int randomScore = 0;
                        switch (ratingScore) {
                            case 1:
                                randomScore = 2;
                                break;
                            case 2:
                                randomScore = 4;
                                break;
                            case 3:
                                randomScore = 6;
                                break;
                            case 4:
                                randomScore = 8;
                                break;
                            case 5:
                                randomScore = 10;
                                break;
                        }

                        // Submits the score by hwOpusId. The dialog stays open until a result or
                        // an error arrives.
                        detailApi.addScore(opusDetail.getHwOpusId(), randomScore).subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object o, int flags) {
                                handleScoreResult((ResponseBean<ScoreInfoEntity>) o, flags);
                            }

                            protected void handleScoreResult(ResponseBean<ScoreInfoEntity> responseBean, int flags) {
                                ToastUtils.showShort("评价成功");
                                // A null result still counts as scored: the flag is set and the
                                // dialog closed, and only the shown average stays as it was.
                                ScoreInfoEntity scoreInfo = responseBean.getResult();
                                if (scoreInfo != null) {
                                    //更新评分
                                    opusDetail.setAveScore(scoreInfo.getAveScore());
                                    if (ratingView != null) {
                                        String ratingHint = activity.getString(R.string.detail_rating, String.valueOf(opusDetail.getAveScore()));
                                        ratingView.setText(ratingHint);
                                    }
                                }
                                behaviorInfo.setScoreFlag(1);
                                dialog.dismiss();
                            }

                            @Override
                            protected void onError(AppException ex, int errorCode, int flags) {
                                // Base error handling runs first, then the message is shown and
                                // the dialog closed. The score flag stays unset, so the user can
                                // rate again.
                                super.onError(ex, errorCode, flags);
                                ToastUtils.showShort(ex.getMessage());
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        }).execute();
    }


    /**
     * A null argument is ignored. Otherwise the flags are replaced and the favorite image is
     * refreshed at once through favView, so a bind must come first.
     */
    public void setBehaviorInfo(OpusDetailBehaviorInfo behaviorInfo) {
        if (behaviorInfo != null) {
            this.behaviorInfo = behaviorInfo;
            favView.setSelected(behaviorInfo.isFavoriteFlag());
        }
    }

    /**
     * Updates only the flag. The image changes at the next bind.
     */
    public void setFavorite(boolean favFlag) {
        behaviorInfo.setFavoriteFlag(favFlag?1:0);
    }
    /**
     * The host's handler for the monthly ticket and award taps. It may be null.
     */
    public void setVoteAwardListener(VoteAwardListener voteAwardListener) {
        this.voteAwardListener = voteAwardListener;
    }

    /**
     * Called from the monthly ticket and award entries, so the host decides how to vote or award.
     */
    public interface VoteAwardListener {
        void onVote();

        void onAward();
    }

    /**
     * Looks up every view of the row layout once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout opusNameLayout;
        public final LinearLayout opusNameContainer;
        public final TextView opusNameText;
        public final MarqueeTextView opusNameMarquee;
        public final ImageView opusDescToggle;
        public final LinearLayout opusDescContainer;
        public final TextView opusDescText;
        public final TextView themeText;
        public final TextView authorNameText;
        public final TextView playNumText;
        public final ImageView favImage;
        public final ImageView shareImage;
        public final ImageView sameComicsImage;
        public final View ratingLayout;
        public final TextView ratingText;
        public final View monthlyTicketLayout;
        public final TextView monthlyTicketText;
        public final View awardLayout;
        public final LinearLayout contestLayout;
        public final HtmlTextView contestNameText;
        public ViewHolder(View view) {
            super(view);
            opusNameLayout = (RelativeLayout) view.findViewById(R.id.opusName_relalayout);
            opusNameContainer = (LinearLayout) view.findViewById(R.id.opusName_lilayout);
            opusNameText = (TextView) view.findViewById(R.id.opusName_txt);
            opusNameMarquee = (MarqueeTextView) view.findViewById(R.id.opusName_txt2);
            opusDescToggle = (ImageView) view.findViewById(R.id.opusDesc_fold_unfold_img);
            opusDescContainer = (LinearLayout) view.findViewById(R.id.opusDesc_lilayout);
            opusDescText = (TextView) view.findViewById(R.id.opusDesc_txt);
            themeText = (TextView) view.findViewById(R.id.ticai_txt);
            authorNameText = (TextView) view.findViewById(R.id.authorName_txt);
            playNumText = (TextView) view.findViewById(R.id.palyNum_txt);
            favImage = (ImageView) view.findViewById(R.id.fav_img);
            shareImage = (ImageView) view.findViewById(R.id.share_img);
            sameComicsImage = (ImageView) view.findViewById(R.id.same_comics_img);
            ratingLayout = view.findViewById(R.id.rating_layout);
            ratingText = (TextView) view.findViewById(R.id.rating_textview);
            monthlyTicketLayout = view.findViewById(R.id.monthly_ticket_layout);
            monthlyTicketText = (TextView) view.findViewById(R.id.monthly_ticket_textview);
            awardLayout = view.findViewById(R.id.award_layout);
            contestLayout = (LinearLayout) view.findViewById(R.id.contest_lilayout);
            contestNameText = (HtmlTextView) view.findViewById(R.id.contestName_txt);
        }

    }
}
