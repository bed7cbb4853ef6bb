package com.brinevik.cmdm.ui.groups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;
import com.brinevik.cmdm.ui.groups.adapter.GroupCommentRecyclerViewAdapter;
import com.brinevik.cmdm.ui.groups.view.SecondLevelCommentView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

/**
 * Binds first-level comment rows. Clicks go back through the listener field inherited from
 * GroupCommentRecyclerViewAdapter.
 */
class GroupCommentListAdapter extends GroupCommentRecyclerViewAdapter<TopicComment> {
    final GroupCommentFragment fragment;

    GroupCommentListAdapter(GroupCommentFragment fragment, Context context, List<TopicComment> list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    /**
     * vipFlag 1 maps to the VIP icon and 2 to the SVIP icon. Any other value returns 0, which
     * leaves no image.
     */
    private int getVipIconRes(int vipFlag) {
        if (vipFlag == 1) {
            return R.drawable.ic_vip;
        }
        if (vipFlag == 2) {
            return R.drawable.ic_svip;
        }
        return 0;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final TopicComment comment, int position) {
        ImageLoader.with(holder.getView(R.id.topic_comment_userIcon))
                .load(comment.getUserThumUrl())
                .into();

        holder.setText(R.id.topic_comment_userName, comment.getNickName());

        if (TextUtils.isEmpty(comment.getUgLevelName())) {
            holder.getView(R.id.topic_detail_level).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.topic_detail_level).setVisibility(View.VISIBLE);
            holder.setText(R.id.topic_detail_level, comment.getUgLevelName());
        }
        // Visibility follows isVIP() while the icon follows getVipFlg(), so the two are set
        // independently.
        holder.getView(R.id.topic_detail_vip).setVisibility(comment.isVIP() ? View.VISIBLE : View.GONE);
        ((ImageView) holder.getView(R.id.topic_detail_vip)).setImageResource(getVipIconRes(comment.getVipFlg()));
        holder.setText(R.id.topic_comment_timestr, comment.getCreateTime());
        holder.setText(R.id.topic_comment_praise, String.valueOf(comment.getPraiseTotal()));
        holder.getView(R.id.topic_comment_praise).setSelected(comment.isPraise());
        holder.setText(R.id.topic_comment_content, EmojiUtils.replaceEmoji(comment.getContent()));

        holder.getView(R.id.comment_user_layout).setOnClickListener(new GroupCommentUserAreaClickListener(this, comment));

        holder.getView(R.id.topic_detail_vip).setOnClickListener(new GroupCommentVipIconClickListener(this, comment));

        holder.getView(R.id.topic_comment_praise).setOnClickListener(new GroupCommentPraiseClickListener(this, comment));

        // 更多二级评论
        holder.getView(R.id.topic_comment_more_second_comment).setOnClickListener(new GroupCommentMoreRepliesClickListener(this, comment));

        // 二级评论
        LinearLayout secondLayout = (LinearLayout) holder.getView(R.id.second_comment_layout);
        // A null or empty reply list hides both the reply container and the "more" link.
        List<SecondLevelComment> secondLevelComments = comment.getSecondLevelComments();
        if (secondLevelComments == null || secondLevelComments.isEmpty()) {
            holder.getView(R.id.topic_comment_more_second_comment).setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
        } else {
            secondLayout.setVisibility(View.VISIBLE);

            // Reply views left from an earlier bind are removed first, then a view is added for
            // every reply. New views go in at index i + 1.
            for (int i = secondLayout.getChildCount() - 1; i >= 0; i--) {
                if (secondLayout.getChildAt(i) instanceof SecondLevelCommentView) {
                    secondLayout.removeViewAt(i);
                }
            }
            for (int i = 0; i < secondLevelComments.size(); i++) {
                SecondLevelCommentView view = new SecondLevelCommentView(context);
                secondLayout.addView(view, i + 1);
                view.setVisibility(View.VISIBLE);
                final SecondLevelComment secondComment = secondLevelComments.get(i);
                view.setCommentInfo(secondComment);
                view.setOnClickListener(new GroupCommentReplyClickListener(this, comment, secondComment));
            }

            TextView moreSecondCommentView = (TextView) holder.getView(R.id.topic_comment_more_second_comment);
            // Example: a total of 12 with 5 loaded shows "7 more". At 0 or below the link is
            // hidden.
            int remaingSecondComments = comment.getSecondLevelCommentsTotal() - comment.getSecondLevelComments().size();
            if (remaingSecondComments > 0) {
                moreSecondCommentView.setText(context.getString(R.string.more_second_comment, remaingSecondComments));
                moreSecondCommentView.setVisibility(View.VISIBLE);
            } else {
                moreSecondCommentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Click on a row's user area. It forwards to onUserClick and is ignored while no listener is
     * set.
     */
    static class GroupCommentUserAreaClickListener implements View.OnClickListener {
        final GroupCommentListAdapter adapter;
        final TopicComment comment;

        GroupCommentUserAreaClickListener(GroupCommentListAdapter adapter, TopicComment comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                adapter.listener.onUserClick(comment);
            }
        }
    }

    /**
     * Click on the VIP badge. It forwards to onVipClick and is ignored while no listener is set.
     */
    static class GroupCommentVipIconClickListener implements View.OnClickListener {
        final GroupCommentListAdapter adapter;
        final TopicComment comment;

        GroupCommentVipIconClickListener(GroupCommentListAdapter adapter, TopicComment comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                adapter.listener.onVipClick(comment);
            }
        }
    }

    /**
     * Click on the praise count. It forwards to onPraiseClick, which praises the comment.
     */
    static class GroupCommentPraiseClickListener implements View.OnClickListener {
        final GroupCommentListAdapter adapter;
        final TopicComment comment;

        GroupCommentPraiseClickListener(GroupCommentListAdapter adapter, TopicComment comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                adapter.listener.onPraiseClick(comment);
            }
        }
    }

    /**
     * Click on the "more replies" link. It forwards to onMoreClick, which loads the next page of
     * replies.
     */
    static class GroupCommentMoreRepliesClickListener implements View.OnClickListener {
        final GroupCommentListAdapter adapter;
        final TopicComment comment;

        GroupCommentMoreRepliesClickListener(GroupCommentListAdapter adapter, TopicComment comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                adapter.listener.onMoreClick(comment);
            }
        }
    }

    /**
     * Click on a single reply view. It passes both the parent comment and the reply, so the
     * fragment can find the parent row after sending.
     */
    static class GroupCommentReplyClickListener implements View.OnClickListener {
        final GroupCommentListAdapter adapter;
        final TopicComment comment;

        final SecondLevelComment secondComment;

        GroupCommentReplyClickListener(GroupCommentListAdapter adapter, TopicComment comment, SecondLevelComment secondComment) {
            this.adapter = adapter;
            this.comment = comment;
            this.secondComment = secondComment;
        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                adapter.listener.onSubCommentClick(comment, secondComment);
            }
        }
    }
}
