/*
 * Binds the header row of a comics detail screen from one OpusDetail: cover, contest link,
 * continue-reading button, play count, average rating, name, theme tags, ticket count, and vote
 * and award buttons. bindHeader may run many times; headerBound limits the cover load and contest
 * guide to the first bind, and everything else is rebound each time. watchText and ratingText keep
 * the latest holder's views for later callbacks. Rating passes a login check, a star dialog and an
 * addScore request whose reply updates opusDetail, the shown score and behaviorInfo. Vote and
 * award share a 500 ms tap guard.
 */
package com.brinevik.cmdm.ui.binder.detail.comics;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.detail.DetailApiRequester;
import com.brinevik.cmdm.apiservice.detail.DetailApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.entity.detail.OpusDetailBehaviorInfo;
import com.brinevik.cmdm.entity.detail.ScoreInfoEntity;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;
import com.brinevik.cmdm.event.ScoreEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.contest.ContestDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.guide.GuideBuilder;
import com.brinevik.cmdm.ui.monthly.VoteAndAwardActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.HtmlTextView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 漫画头部信息
 */
public class ComicsHeaderBinder extends RecyclerBinder {

    private Activity activity;

    /**
     * Taken from the most recently bound holder so the host can call refreshWatchText later; it is
     * null until the first bind, and refreshWatchText does nothing until then.
     */
    private TextView watchText;
    private DetailApiRequester statHelper;
    private OpusDetail opusDetail;
    /**
     * Kept from the latest bind so the score request's reply can update the shown average after
     * the dialog has closed.
     */
    private TextView ratingText;
    /**
     * Starts as an empty instance so the rating click can read isScoreFlag before any
     * setBehaviorInfo call; it is replaced only by non-null values and marked as scored after a
     * successful rating.
     */
    private OpusDetailBehaviorInfo behaviorInfo;
    /**
     * Set after the first bind. The cover image is loaded, and the contest guide shown, only while
     * this is false. The contest row is rebound each time like every other field, as the holder
     * may be a new one.
     */
    private boolean  headerBound = false;
    /**
     * Time in milliseconds of the last vote or award tap, whether that tap was acted on or not;
     * voteOrAward compares against it.
     */
    private long lastVoteClickTime = 0l;

    private DetailApiService apiService;

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindHeader((RecyclerView.ViewHolder) viewHolder, position);
    }

    /**
     * activity must be a ComicsDetailActivity, because refreshWatchText casts it without a check
     * and runs on every bind.
     */
    public ComicsHeaderBinder(Activity activity, OpusDetail opusDetail) {
        super(activity, BinderViewType.VIEW_TYPE_1);
        this.activity = activity;
        this.opusDetail = opusDetail;
        this.statHelper=new DetailApiRequester(activity);
        this.behaviorInfo=new OpusDetailBehaviorInfo();
        this.apiService= ApiServiceManager.create(DetailApiService.class);
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_comics_head;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;

        if( !headerBound ){
            if (!TextUtils.isEmpty(opusDetail.getOpusDetailUrl())) {
                // The memory cache is turned off for this image; the default banner is the
                // placeholder while loading and is used alone when the detail URL is null or
                // empty.
                ImageLoader.with(viewHolder2.headImage)
                        .load(opusDetail.getOpusDetailUrl())
                        .placeholder(R.drawable.default_comic_banner)
                        .useMemoryCache(false)
                        .centerCrop()
                        .into();
            } else {
                viewHolder2.headImage.setImageResource(R.drawable.default_comic_banner);
            }
        }

        if (opusDetail.isJoinContest()) {//参加了大赛
            viewHolder2.contestLayout.setVisibility(View.VISIBLE);
            // The contest name is wrapped in <u> tags for the HtmlTextView, which shows it
            // underlined.
            viewHolder2.contestNameText.setText("<u>"+opusDetail.getContestName()+"</u>");
            viewHolder2.contestLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//跳转到大赛详情
                    ContestDetailActivity.start(activity,opusDetail.getContestId(),opusDetail.getPlayerId());
                }
            });
            if( !headerBound ){
                // Called only on the first bind, so rebinding the header does not call it again;
                // the contest row is passed as the view the guide is shown for.
                GuideBuilder.showGuide(getActivity(), viewHolder2.contestLayout, "COMICS_CONTEST_OPERATE");
            }
        }else {
            viewHolder2.contestLayout.setVisibility(View.GONE);
        }

        // Stored before refreshWatchText runs, because that method reads this field rather than
        // the holder.
        watchText = viewHolder2.watchText;
        refreshWatchText();

        viewHolder2.watchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing unless the host is a ComicsDetailActivity with a default item
                // whose hwItemId is non-empty; in that case that item is opened.
                if (activity instanceof ComicsDetailActivity) {
                    ItemInfo itemInfo = ((ComicsDetailActivity) activity).getDefaultItem();
                    if (itemInfo == null || TextUtils.isEmpty(itemInfo.getHwItemId())) {
                        return;
                    }
                    ((ComicsDetailActivity) activity).openItem(itemInfo);
                }
            }
        });

        viewHolder2.palyNumText.setText(opusDetail.getClickCountStr());
        // The average score is formatted into the detail_rating string; the score reply below
        // repeats this formatting with the new average.
        String ratingStr = activity.getString(R.string.detail_rating, String.valueOf(opusDetail.getAveScore()));
        ratingText = viewHolder2.ratingText;
        ratingText.setText(ratingStr);
        viewHolder2.ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If behaviorInfo says the work is already scored, the tap only shows a toast;
                // otherwise the rating dialog opens behind a login check.
                if(behaviorInfo.isScoreFlag()){
                    ToastUtils.showShort(activity.getResources().getString(R.string.deatil_already_rating));
                }else {
                    showRatingDialog();
                }
            }
        });
        viewHolder2.opusNameText.setText(opusDetail.getOpusName());
        // Theme names are joined with a middle dot: themes A, B, C give "A·B·C", and one theme
        // gives just its name. With a null or empty list the tag text is left unchanged.
        if (opusDetail.getThemeList() != null && opusDetail.getThemeList().size() > 0) {
            StringBuffer tag = new StringBuffer();
            for (int i = 0; i < opusDetail.getThemeList().size(); i++) {
                tag.append(((Theme) opusDetail.getThemeList().get(i)).getThemeName());
                if (i != opusDetail.getThemeList().size() - 1) {
                    tag.append("·");
                }
            }
            viewHolder2.ticaiText.setText(tag.toString());
        }


        PrintLog.i("ComicsHeaderBinder", "getTotalVoteNumber:" + opusDetail.getTotalVoteNum());
        // The vote total is passed through NumberUtil.formatNumber and has the yuepiao_str suffix
        // appended.
        viewHolder2.monthlyTicketText.setText(
                NumberUtil.formatNumber(opusDetail.getTotalVoteNum())
                        + getActivity().getString(R.string.yuepiao_str));
        // Each button is shown only when opusDetail allows it; the click listeners are set either
        // way.
        viewHolder2.monthlyTicketLayout.setVisibility(
                opusDetail.canVote() ? View.VISIBLE : View.GONE);
        viewHolder2.monthlyTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 is passed for the ticket button and 1 for the award button; voteOrAward hands
                // the value unchanged to VoteAndAwardActivity.start.
                voteOrAward(0);
            }
        });

        viewHolder2.awardLayout.setVisibility(opusDetail.canAward() ? View.VISIBLE : View.GONE);
        viewHolder2.awardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voteOrAward(1);
            }
        });
        // Set last, so every check above sees false on the first bind and true on each later one.
        headerBound = true;
    }

    private void voteOrAward(final int voteOrAward) {
        // The time is recorded before the check, so dropped taps also restart the window. A first
        // tap at t passes, since the initial 0 makes the gap huge. Taps at t+300 and t+700 are
        // both dropped, because each gap is under 500.
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastVoteClickTime;
        lastVoteClickTime = currentTime;
        if(intervalTime < 500){
            return;
        }
        // The callback passed to LoginProxyAction opens VoteAndAwardActivity with the work and the
        // mode value.
        LoginProxyAction.create(activity).setLoginCall(
                new LoginCallback() {
                    @Override
                    public void doAction(boolean isLoginSuccess) {
                        VoteAndAwardActivity.start(activity, opusDetail, voteOrAward);
                    }
                }
        ).execute();
    }
    /**
     * The dialog is built inside the login callback, so nothing is shown until LoginProxyAction
     * invokes it.
     */
    private synchronized void showRatingDialog(){
        LoginProxyAction.create(activity).setLoginCall(
                new LoginCallback(){
                    @Override
                    public void doAction(boolean isLoginSuccess) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_ratingbar, null);
                        final RatingBar ratingBar = (RatingBar)layout.findViewById(R.id.ratingBar);
                        TextView cancelTxt = (TextView)layout.findViewById(R.id.cancel_btn);
                        final TextView confirmTxt = (TextView)layout.findViewById(R.id.comfirm_btn);
                        // Confirm starts disabled and is enabled only while the bar's rating is
                        // above zero, so no request is sent with no stars chosen.
                        confirmTxt.setEnabled(false);
                        builder.setView(layout);
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();

                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                if(rating > 0.0f){
                                    confirmTxt.setEnabled(true);
                                }else{
                                    confirmTxt.setEnabled(false);
                                }
                            }
                        });

                        cancelTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        confirmTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int score=0;
                                // Stars become a score out of 10 by doubling, so 3 stars send 6.
                                // The float is cast first, so 3.5 truncates to 3 and also sends 6;
                                // any value outside 1 to 5 leaves the score at 0.
                                switch ((int)ratingBar.getRating()){
                                    case 1:
                                        score=2;
                                        break;
                                    case 2:
                                        score=4;
                                        break;
                                    case 3:
                                        score=6;
                                        break;
                                    case 4:
                                        score=8;
                                        break;
                                    case 5:
                                        score=10;
                                        break;
                                }
                                apiService.addScore(opusDetail.getHwOpusId(),score).subscribe(new ProgressSubscriber() {
                                    @Override
                                    protected void onNext(Object o, int requestId) {
                                        // Casting to ResponseBean makes Java choose the more
                                        // specific overload below, so this call does not recurse.
                                        onNext((ResponseBean<ScoreInfoEntity>) o,requestId);
                                    }

                                    protected void onNext(ResponseBean<ScoreInfoEntity> response, int requestId) {
                                        ToastUtils.showShort("评价成功");
                                        ScoreInfoEntity scoreInfoEntity= response.getResult();
                                        // A missing result still counts as success: the toast
                                        // shows and the scored flag is set, and only the shown
                                        // average stays as it was.
                                        if(scoreInfoEntity!=null){
                                            opusDetail.setAveScore(scoreInfoEntity.getAveScore());
                                            if(ratingText!=null){
                                                ratingText.setText(activity.getString(R.string.detail_rating, String.valueOf(opusDetail.getAveScore())));
                                            }

                                        }
                                        // Marks the work as scored, so the next tap on the rating
                                        // row shows the already-rated toast instead of the dialog.
                                        behaviorInfo.setScoreFlag(1);
                                        dialog.dismiss();
                                    }


                                    @Override
                                    protected void onError(AppException error, int requestId,int code) {
                                        // After the base error handling, a ScoreEvent is posted on
                                        // the default EventBus for any subscriber, the error
                                        // message is shown as a toast and the dialog is closed.
                                        super.onError(error, requestId,code);
                                        ScoreEvent action=new ScoreEvent();
                                        EventBus.getDefault().post(action);
                                        ToastUtils.showShort(error.getMessage());
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                }
        ).execute();
    }

    public void refreshWatchText() {
        // Reads the host's current item. The text changes only when both watchText and the item
        // exist and its index is above 0: index 5 gives "续看 5". Otherwise the existing text stays.
        ItemInfo itemInfo = ((ComicsDetailActivity) activity).getCurrentItem();
        if (watchText != null && itemInfo != null && itemInfo.getIndex() > 0) {
            watchText.setText("续看 " + itemInfo.getIndex());
        }
    }

    public void setBehaviorInfo(OpusDetailBehaviorInfo behaviorInfo){
        // A null argument is ignored, which keeps the earlier instance and its scored flag.
        if(behaviorInfo!=null){
            this.behaviorInfo=behaviorInfo;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout watchLayout;
        public final TextView watchText;
        public final ImageView headImage;
        public final TextView palyNumText;
        public final TextView opusNameText;
        private final LinearLayout ticaiLayout;
        public final TextView ticaiText;
        public final View ratingLayout;
        public final TextView ratingText;
        public final View monthlyTicketLayout;
        public final TextView monthlyTicketText;
        public final View awardLayout;
        public final LinearLayout contestLayout;
        public final HtmlTextView contestNameText;
        public ViewHolder(View view) {
            super(view);
            watchLayout = (LinearLayout) view.findViewById(R.id.watch_lilayout);
            watchText = (TextView) view.findViewById(R.id.watch_txt);
            headImage = (ImageView) view.findViewById(R.id.head_img);
            palyNumText = (TextView) view.findViewById(R.id.palyNum_txt);
            opusNameText = (TextView) view.findViewById(R.id.opusName_txt);
            ticaiLayout = (LinearLayout) view.findViewById(R.id.ticai_lilayout);
            ticaiText = (TextView) view.findViewById(R.id.ticai_txt);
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
