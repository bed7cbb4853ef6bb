/*
 * Shows up to three top reward-rank rows, or an empty-state layout, plus an optional summary line
 * with the user's own total and rank. The constructor inflates the layout, caches the list and
 * empty containers, then wires the "look more" click to the optional listener. addUserRankItem
 * picks the case by list size and appends one row per entry from the three create methods. Those
 * methods share one row layout and differ only in rank color and cup image. buildRewardText and
 * applyRankText style the amount and rank strings with spans.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.reward.UserRewardRankListInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.util.ResourceUtil;
import com.brinevik.framwork.image.NetworkImageView;
import com.brinevik.framwork.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;

public class RewardSuccessUserRankView extends LinearLayout{

    private Context context;
    private OnRewardSuccessUserRankViewListener listener;

    private LayoutInflater inflater = null;
    private LinearLayout rankListLayout;
    private LinearLayout noRewardLayout;
    
    
    public RewardSuccessUserRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        
        // initView must run before bindListeners, which looks up lookMoreTextView inside the
        // layout that initView inflates.
        initView();
        bindListeners();
    }
    
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.reward_success_user_rank_view, this);
        rankListLayout = (LinearLayout) findViewById(R.id.userRankLayout);
        noRewardLayout = (LinearLayout) findViewById(R.id.noUserRewardRank);
    }

    /**
     * The listener is read at click time, so it may be set after construction; with none set, the
     * click does nothing.
     */
    private void bindListeners() {
        findViewById(R.id.lookMoreTextView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLookMoreButton(v);
                }
            }
        });
    }

    /**
     * rankList must be non-null, and an empty list hides the rows and shows the empty state. Only
     * the first three entries are used, in list order, so entry 0 gets the first-place color and
     * cup. Rows are appended to any already in rankListLayout and nothing is removed first, so a
     * second call adds more rows. Example: a list of five yields three rows, and a list of two
     * yields first and second.
     */
    public void addUserRankItem(ArrayList<UserRewardRankListInfo> rankList) {
        if (rankList.size() == 0) {
            rankListLayout.setVisibility(View.GONE);
            noRewardLayout.setVisibility(View.VISIBLE);
        } else {
            rankListLayout.setVisibility(View.VISIBLE);
            noRewardLayout.setVisibility(View.GONE);
            if (rankList.size() == 1) {
                rankListLayout.addView(createFirstRankItem(rankList.get(0)));
            } else if (rankList.size() == 2) {
                rankListLayout.addView(createFirstRankItem(rankList.get(0)));
                rankListLayout.addView(createSecondRankItem(rankList.get(1)));
            } else if (rankList.size() >= 3) {
                rankListLayout.addView(createFirstRankItem(rankList.get(0)));
                rankListLayout.addView(createSecondRankItem(rankList.get(1)));
                rankListLayout.addView(createThirdRankItem(rankList.get(2)));
            }
        }
    }

    /**
     * Inflates with attachToRoot false so the row gets layout params from rankListLayout without
     * being added; the caller adds it. The row is 90 dp tall and shows the avatar frame. The
     * amount comes from the reward_money resource filled with rewardFee. The rank number is
     * italic, 32 dp, in the first-place color.
     */
    private View createFirstRankItem(UserRewardRankListInfo rankListInfo) {
        View view = inflater.inflate(R.layout.reward_rank_item, rankListLayout, false);
        LinearLayout rankItemLayout = (LinearLayout) view.findViewById(R.id.rewardRankItemLayout);
        TextView userRankNumTextView = (TextView) view.findViewById(R.id.userRankNum);
        FrameLayout userAvatarLayout = (FrameLayout) view.findViewById(R.id.userAvatarLayout);
        NetworkImageView userAvatarImageView = (NetworkImageView) view.findViewById(R.id.userAvatar);
        ImageView userCupImageView = (ImageView) view.findViewById(R.id.userCup);
        TextView userNameTextView = (TextView) view.findViewById(R.id.userName);
        TextView userRewardAmountTextView = (TextView) view.findViewById(R.id.userRewardAmount);

        setItemHeight(rankItemLayout, 90);
        userAvatarLayout.setVisibility(View.VISIBLE);
        userNameTextView.setText(rankListInfo.userName);
        userRewardAmountTextView.setText(buildRewardText(context.getResources().getString(R.string.reward_money, rankListInfo.rewardFee)));
        applyRankText(userRankNumTextView, rankListInfo.rewardSeq, 32, context.getResources().getColor(R.color.reward_rank_first));
        ImageLoader.loadImage(rankListInfo.userIconUrl, userAvatarImageView, R.drawable.avatar_def);
        userCupImageView.setImageResource(R.drawable.reward_user_rank_first);

        return view;
    }

    /**
     * Same row as createFirstRankItem, but with the second-place color and cup drawable.
     */
    private View createSecondRankItem(UserRewardRankListInfo rankListInfo) {
        View view = inflater.inflate(R.layout.reward_rank_item, rankListLayout, false);
        LinearLayout rankItemLayout = (LinearLayout) view.findViewById(R.id.rewardRankItemLayout);
        TextView userRankNumTextView = (TextView) view.findViewById(R.id.userRankNum);
        FrameLayout userAvatarLayout = (FrameLayout) view.findViewById(R.id.userAvatarLayout);
        NetworkImageView userAvatarImageView = (NetworkImageView) view.findViewById(R.id.userAvatar);
        ImageView userCupImageView = (ImageView) view.findViewById(R.id.userCup);
        TextView userNameTextView = (TextView) view.findViewById(R.id.userName);
        TextView userRewardAmountTextView = (TextView) view.findViewById(R.id.userRewardAmount);
        
        setItemHeight(rankItemLayout, 90);
        userAvatarLayout.setVisibility(View.VISIBLE);
        userNameTextView.setText(rankListInfo.userName);
        userRewardAmountTextView.setText(buildRewardText(context.getResources().getString(R.string.reward_money, rankListInfo.rewardFee)));
        applyRankText(userRankNumTextView, rankListInfo.rewardSeq, 32, context.getResources().getColor(R.color.reward_rank_second));
        ImageLoader.loadImage(rankListInfo.userIconUrl, userAvatarImageView, R.drawable.avatar_def);
        userCupImageView.setImageResource(R.drawable.reward_user_rank_second);
        
        return view;
    }

    /**
     * Same row again with the third-place color and cup drawable; a change to the row's contents
     * has to be made in all three create methods.
     */
    private View createThirdRankItem(UserRewardRankListInfo rankListInfo) {
        View view = inflater.inflate(R.layout.reward_rank_item, rankListLayout, false);
        LinearLayout rankItemLayout = (LinearLayout) view.findViewById(R.id.rewardRankItemLayout);
        TextView userRankNumTextView = (TextView) view.findViewById(R.id.userRankNum);
        FrameLayout userAvatarLayout = (FrameLayout) view.findViewById(R.id.userAvatarLayout);
        NetworkImageView userAvatarImageView = (NetworkImageView) view.findViewById(R.id.userAvatar);
        ImageView userCupImageView = (ImageView) view.findViewById(R.id.userCup);
        TextView userNameTextView = (TextView) view.findViewById(R.id.userName);
        TextView userRewardAmountTextView = (TextView) view.findViewById(R.id.userRewardAmount);
        
        setItemHeight(rankItemLayout, 90);
        userAvatarLayout.setVisibility(View.VISIBLE);
        userNameTextView.setText(rankListInfo.userName);
        userRewardAmountTextView.setText(buildRewardText(context.getResources().getString(R.string.reward_money, rankListInfo.rewardFee)));
        applyRankText(userRankNumTextView, rankListInfo.rewardSeq, 32, context.getResources().getColor(R.color.reward_rank_third));
        ImageLoader.loadImage(rankListInfo.userIconUrl, userAvatarImageView, R.drawable.avatar_def);
        userCupImageView.setImageResource(R.drawable.reward_user_rank_third);
        
        return view;
    }

    /**
     * The cast relies on the row root's params being LinearLayout.LayoutParams, which holds
     * because the row was inflated against rankListLayout; the height is given in dp and converted
     * to pixels through DensityUtils.
     */
    private void setItemHeight(LinearLayout rankItemLayout, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rankItemLayout.getLayoutParams();
        params.height = DensityUtils.dp2px(context, height);
        rankItemLayout.setLayoutParams(params);
    }

    /**
     * Shrinks the tail of the amount text to size 12 and colors it title_orange, starting two
     * characters past the first 赏. For example, with 赏 at index 1, styling covers index 3 to the
     * end. If 赏 is absent, indexOf returns -1 and styling starts at index 1. Empty text is
     * returned without spans.
     */
    private SpannableString buildRewardText(String text) {
        SpannableString reslut = new SpannableString(text);
        if (!TextUtils.isEmpty(text)) {
            int start = text.indexOf("赏") + 2;
            int end = reslut.length();
            SpannableString ss = ResourceUtil.setTextSize(reslut, start, end, 12);
            reslut = ResourceUtil.setTextColor(ss, start, end, context.getResources().getColor(R.color.title_orange) );
        }
        return reslut;
    }

    /**
     * One span italicizes the whole string; size is then set in dip units, and the color is
     * applied to the whole view.
     */
    private void applyRankText(TextView textView, String text, int textSize, int color) {
        SpannableString spannable = new SpannableString(text);
        StyleSpan ss = new StyleSpan(Typeface.ITALIC);
        spannable.setSpan(ss, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(color);
    }
    
    /**
     * The summary is shown only when both totalAmount and rank are non-empty; they fill the
     * reward_detail_user_rank format in that order, and otherwise the line is hidden.
     */
    public void showUserRewardData(String totalAmount, String rank) {
        TextView tv_user_reward = (TextView) findViewById(R.id.userRewardSumAndRankTextView);
        if (!TextUtils.isEmpty(totalAmount) && !TextUtils.isEmpty(rank)) {
            tv_user_reward.setVisibility(View.VISIBLE);
            tv_user_reward.setText(String.format(getResources().getString(R.string.reward_detail_user_rank), totalAmount, rank));
        } else {
            tv_user_reward.setVisibility(View.GONE);
        }
    }
    
    public interface OnRewardSuccessUserRankViewListener {
        void onClickLookMoreButton(View v);
    }

    public void setOnRewardSuccessUserRankViewListener(OnRewardSuccessUserRankViewListener listener) {
        this.listener = listener;
    }
}
