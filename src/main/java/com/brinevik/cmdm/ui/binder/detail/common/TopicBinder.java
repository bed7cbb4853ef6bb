/*
 * Binds one first-level topic comment row: author details, content, praise count, and a nested
 * block of second-level replies with a "more" link. The constructor casts the activity to
 * DetailCallback and hands this binder to it, keyed by comment id, so the host activity must
 * implement that interface. Taps are forwarded to the CommentListener given through setListener;
 * with none set they do nothing. A long press on the content or on any reply opens a copy/report
 * popup. addSecondLevelComment changes the shared TopicComment, so the next bind shows the new
 * totals.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.detail.anthology.DetailCallback;
import com.brinevik.cmdm.ui.groups.adapter.TopicCommentAdapter;
import com.brinevik.cmdm.ui.groups.view.SecondLevelCommentView;
import com.brinevik.cmdm.ui.report.ReportActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class TopicBinder extends RecyclerBinder {

    /**
     * Shared model: addSecondLevelComment changes its reply list and totals, and every bind reads
     * them again.
     */
    private final TopicComment comment;
    /**
     * Null until setListener is called; each click handler checks it before forwarding.
     */
    private TopicCommentAdapter.CommentListener listener;
    private Activity activity;
    private DetailCallback callback;
    /**
     * Holds the last popup opened by this binder, so a new long press or a popup action can
     * dismiss it.
     */
    private PopupWindow popupWindow;

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindTopicView((RecyclerView.ViewHolder) viewHolder, position);
    }

    public TopicBinder(Activity activity, TopicComment comment) {
        super(activity, BinderViewType.VIEW_TYPE_7);
        this.activity = activity;
        // Throws ClassCastException if the activity does not implement DetailCallback.
        callback = (DetailCallback) activity;
        this.comment = comment;
        // Runs during construction, before any bind, passing this binder under its first-level
        // comment id.
        callback.onTopicItemBind(comment.getFirstLevelCommentId(), this);
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_topic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Holders are reused across rows, so every bind must reset each view's visibility, text and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private View userLayout;
        private AvatarView avatarView;
        private TextView userNameText;
        private TextView levelText;
        private ImageView vipIcon;
        private TextView contentText;
        private TextView timeText;
        private TextView praiseText;
        private LinearLayout secondCommentLayout;
        private TextView moreSecondCommentText;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_view);
            userLayout = itemView.findViewById(R.id.comment_user_layout);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatar_view);
            userNameText = (TextView) itemView.findViewById(R.id.topic_comment_userName);
            levelText = (TextView) itemView.findViewById(R.id.topic_detail_level);
            vipIcon = (ImageView) itemView.findViewById(R.id.topic_detail_vip);
            contentText = (TextView) itemView.findViewById(R.id.topic_comment_content);
            timeText = (TextView) itemView.findViewById(R.id.topic_comment_timestr);
            praiseText = (TextView) itemView.findViewById(R.id.topic_comment_praise);
            secondCommentLayout = (LinearLayout) itemView.findViewById(R.id.second_comment_layout);
            moreSecondCommentText = (TextView) itemView.findViewById(R.id.topic_comment_more_second_comment);
        }
    }

    public void bindTopicView(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.avatarView.setAvatar(comment.getUserThumUrl());
        viewHolder.avatarView.setOfficialFlag(comment.getOfficialFlg());
        viewHolder.userNameText.setText(comment.getNickName());
        // A null or empty level name hides the label instead of showing a blank one.
        if (TextUtils.isEmpty(comment.getUgLevelName())) {
            viewHolder.levelText.setVisibility(View.GONE);
        } else {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setText(comment.getUgLevelName());
        }
        viewHolder.vipIcon.setVisibility(comment.isVIP() ? View.VISIBLE : View.GONE);
        // vipFlg 1 gives ic_vip and 2 gives ic_svip; any other value gives 0, which clears the
        // image. Visibility comes separately from isVIP.
        viewHolder.vipIcon.setImageResource(getVipIconRes(comment.getVipFlg()));
        viewHolder.timeText.setText(comment.getCreateTime());
        viewHolder.praiseText.setText(String.valueOf(comment.getPraiseTotal()));
        // The selected state is how the praise view shows that this comment is praised.
        viewHolder.praiseText.setSelected(comment.isPraise());
        viewHolder.contentText.setText(EmojiUtils.replaceEmoji(comment.getContent()));

        // Both the container and the content text report onCommentClick, so either tap leads to
        // the same action.
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one captured at bind time, not looked up when the tap
                    // happens.
                    listener.onCommentClick(position, comment);
                }
            }
        });

        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(position, comment);
                }
            }
        });

        viewHolder.vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVipClick(position, comment);
                }
            }
        });

        viewHolder.praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(position, comment);
                }
            }
        });
        viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(position, comment);
                }
            }
        });
        //copy, report
        viewHolder.contentText.setOnLongClickListener(createLongClickListener(comment.getContent(), comment.getFirstLevelCommentId()));
        // Replies are bound last, after the first-level fields and listeners.
        bindSecondLevelComments(viewHolder, comment, position);
    }

    /**
     * Reply views sit between two fixed children, at indices 1 to n. Missing views are inserted
     * and extra ones are hidden, never removed, so a recycled holder keeps its views.
     */
    private void bindSecondLevelComments(ViewHolder viewHolder, final TopicComment topicComment, final int position) {
        List<SecondLevelComment> comments = topicComment.getSecondLevelComments();
        // A null or empty list hides both the reply block and the "more" link.
        if (comments == null || comments.isEmpty()) {
            viewHolder.moreSecondCommentText.setVisibility(View.GONE);
            viewHolder.secondCommentLayout.setVisibility(View.GONE);
        } else {
            viewHolder.secondCommentLayout.setVisibility(View.VISIBLE);
            Integer count = (Integer) viewHolder.secondCommentLayout.getTag();
            // the layout holds two fixed children around the second level comment views
            if ((viewHolder.secondCommentLayout.getChildCount() - 2) < comments.size()) {
                // Example: 2 fixed plus 3 reply views gives 5 children; 4 replies start at i = 3
                // and insert at index 4, just before the trailing fixed child.
                for (int i = viewHolder.secondCommentLayout.getChildCount() - 2; i < comments.size(); i++) {
                    SecondLevelCommentView commentView = new SecondLevelCommentView(activity);
                    viewHolder.secondCommentLayout.addView(commentView, i + 1);
                }
            } else {
                if ((viewHolder.secondCommentLayout.getChildCount() - 2) > comments.size()) {
                    // Example: 5 children, so 3 reply views, and 1 reply: i runs 1 to 2 and hides
                    // children 2 and 3. Hiding does not change the child count, so the bound stays
                    // fixed.
                    for (int i = comments.size(); i < viewHolder.secondCommentLayout.getChildCount() - 2; i++) {
                        viewHolder.secondCommentLayout.getChildAt(i + 1).setVisibility(View.GONE);
                    }
                }
            }

            for (int i = 0; i < comments.size(); i++) {
                // The cast holds because the steps above ensure children 1 to comments.size() are
                // SecondLevelCommentView instances.
                SecondLevelCommentView commentView = (SecondLevelCommentView) viewHolder.secondCommentLayout.getChildAt(i + 1);
                // Shown again because an earlier bind of this holder may have hidden it.
                commentView.setVisibility(View.VISIBLE);
                commentView.setCommentInfo(comments.get(i));
                final SecondLevelComment secondComment = comments.get(i);
                // Listeners are replaced on each bind so a recycled view never keeps another
                // comment's handlers.
                commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSecondCommentClick(position, topicComment, secondComment);
                        }
                    }
                });
                commentView.setOnLongClickListener(createLongClickListener(secondComment.getContent(), secondComment.getSecondLevelCommentId()));
            }

            // Total minus loaded: a total of 12 with 5 loaded shows 7 more. Zero or less hides the
            // link.
            int remainCount = topicComment.getSecondLevelCommentsTotal() - topicComment.getSecondLevelComments().size();
            if (remainCount > 0) {
                String text = activity.getString(R.string.more_second_comment, remainCount);
                viewHolder.moreSecondCommentText.setText(text);
                viewHolder.moreSecondCommentText.setVisibility(View.VISIBLE);
                viewHolder.moreSecondCommentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(position, topicComment);
                        }
                    }
                });
            } else {
                viewHolder.moreSecondCommentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends locally only when every reply is already loaded (list size equals total); otherwise
     * it only raises the total, which grows the "more" count. The page number is size / 5 + 1: 5
     * loaded gives page 2, 4 gives page 1. Expects a non-null reply list, and does not rebind the
     * row.
     */
    public void addSecondLevelComment(SecondLevelComment comment) {
        if (this.comment.getSecondLevelComments().size() == this.comment.getSecondLevelCommentsTotal()) {
            this.comment.getSecondLevelComments().add(comment);
        }
        this.comment.setSecondLevelCommentsTotal(this.comment.getSecondLevelCommentsTotal() + 1);
        this.comment.setPageNo(this.comment.getSecondLevelComments().size() / 5 + 1);
    }

    /**
     * Returns 0 for any flag other than 1 or 2.
     */
    private int getVipIconRes(int vipFlg) {
        int resId = 0;
        if (vipFlg == 1) {
            resId = R.drawable.ic_vip;
        } else if (vipFlg == 2) {
            resId = R.drawable.ic_svip;
        }
        return resId;
    }

    public void setListener(TopicCommentAdapter.CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Each listener captures its own text and id, so the content and each reply copy or report
     * their own values. Returning true uses up the long press, so no click fires as well.
     */
    private View.OnLongClickListener createLongClickListener(final String content, final int commentId) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                int[] location = new int[2];
                // The screen position is read before the popup is built, so the popup can be
                // placed relative to the pressed view.
                view.getLocationOnScreen(location);
                //pressed
                view.setBackgroundResource(R.color.frame_color_f0f0f0);
                if (popupWindow != null) {
                    // Closes any popup still open from an earlier long press before a new one
                    // replaces the field.
                    popupWindow.dismiss();
                }
                View v = LayoutInflater.from(activity).inflate(R.layout.layout_copy_report, null);
                TextView copyTxt = (TextView) v.findViewById(R.id.copy);
                copyTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw content string, not the emoji-replaced text shown on
                        // screen.
                        manager.setPrimaryClip(ClipData.newPlainText("text", content));
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        ToastUtils.showShort(activity.getString(R.string.chat_copy));
                    }
                });
                TextView reportTxt = (TextView) v.findViewById(R.id.report);
                reportTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, ReportActivity.class);
                        intent.putExtra("contentType", "6");
                        // The report screen gets the content type and the id as strings; the int
                        // id is turned into a String by concatenation.
                        intent.putExtra("contentId", commentId + "");
                        activity.startActivity(intent);
                    }
                });

                // 140 by 45 dp and focusable. With a background drawable set, a touch outside the
                // popup or Back dismisses it.
                popupWindow = new PopupWindow(v, DensityUtils.dp2px(activity, 140.0f), DensityUtils.dp2px(activity, 45.0f), true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //unpressed
                        view.setBackgroundResource(R.color.transparent);
                    }
                });
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // x is 70 dp right of the view's left edge; y is the view's top minus the popup's
                // 45 dp height, so it sits just above the view.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + DensityUtils.dp2px(activity, 70.0f), location[1] - popupWindow.getHeight());
                return true;
            }
        };
    }

    /**
     * Returns the same mutable model that addSecondLevelComment changes.
     */
    public TopicComment getComment() {
        return comment;
    }
}
