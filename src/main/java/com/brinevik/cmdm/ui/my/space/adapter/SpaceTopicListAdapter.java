/*
 * Feeds a RecyclerView with one row per Topic posted by a single user. Every row shows that same
 * user's avatar, nickname and VIP badge, followed by the topic's own time, circle, title, text, up
 * to three pictures, a related opus card and praise and comment counts. onCreateViewHolder
 * delegates to createTopicViewHolder and onBindViewHolder to bindTopic. Row clicks go to an
 * optional OnTopicActionListener, except a click on the circle name, which opens the circle detail
 * screen directly.
 */
package com.brinevik.cmdm.ui.my.space.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.find.search.Topic;
import com.brinevik.cmdm.entity.find.search.UserInfo;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.groups.view.RelativeOpusView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class SpaceTopicListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This is the author shown on every row; when it is null, bindTopic skips the avatar, name and
     * badge.
     */
    private UserInfo user;
    private List<Topic> topics;

    /**
     * Receives the praise, comment, more, row and opus clicks; while it is null, those clicks do
     * nothing.
     */
    private OnTopicActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createTopicViewHolder, whatever the
        // viewType.
        bindTopic((TopicViewHolder) holder, position);
    }

    public SpaceTopicListAdapter(Context context, UserInfo user, List<Topic> topics) {
        this.context = context;
        this.user = user;
        this.topics = topics;
    }

    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's XML layout params
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_space_topic, parent, false);
        return new TopicViewHolder(view);
    }

    public void bindTopic(TopicViewHolder holder, final int position) {
        final Topic topic = topics.get(position);

        if (user != null) {
            ImageLoader.with(holder.avatarView)
                    .load(user.userThumUrl)
                    .placeholder(R.drawable.bg_user_default)
                    .into();
            holder.nameView.setText(user.nickName);
            // A value of 1 shows the VIP badge and 2 shows the SVIP badge. Any other value clears
            // the image, so a recycled row does not keep an earlier badge.
            if (user.vipFlg == 1) {
                holder.vipView.setImageResource(R.drawable.ic_vip);
            } else if (user.vipFlg == 2) {
                holder.vipView.setImageResource(R.drawable.ic_svip);
            } else {
                holder.vipView.setImageResource(0);
            }
        }

        holder.timeView.setText(topic.upToDate);
        holder.circleNameView.setText(topic.getCircleName());
        // The captured topic supplies the circle id when the click happens, and the listener is
        // not involved.
        holder.circleNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int circleId = topic.getCircleId();
                GroupDetailActivity.start(context, circleId);
            }
        });
        // Each optional part is set to VISIBLE or GONE on every bind, because a recycled holder
        // may still show another topic's parts.
        if (topics.get(position).getIsForward() == 1) {
            holder.forwardView.setVisibility(View.VISIBLE);
        } else {
            holder.forwardView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(topic.title)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(topic.title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(topic.content)) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(EmojiUtils.replaceEmoji(topic.content));
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        if (topic.hasTopicImg()) {
            // 3. 图片
            int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24f) - DensityUtils.dp2px(context, 20f)) / 3;
            holder.picView1.getLayoutParams().width = width;
            holder.picView1.getLayoutParams().height = width;

            holder.picView2.getLayoutParams().width = width;
            holder.picView2.getLayoutParams().height = width;

            holder.picView3.getLayoutParams().width = width;
            holder.picView3.getLayoutParams().height = width;

            holder.imageLayout.setVisibility(View.VISIBLE);
            // Only the first three entries of picList are shown. Empty slots become INVISIBLE
            // rather than GONE, so each slot keeps its space.
            if (topic.picList.size() > 0) {
                holder.picView1.setVisibility(View.VISIBLE);
                ImageLoader.with(holder.picView1)
                        .load(topic.picList.get(0).getViewUrl())
                        .into();
            } else {
                holder.picView1.setVisibility(View.INVISIBLE);
            }
            if (topic.picList.size() > 1) {
                holder.picView2.setVisibility(View.VISIBLE);
                ImageLoader.with(holder.picView2)
                        .load(topic.picList.get(1).getViewUrl())
                        .into();
            } else {
                holder.picView2.setVisibility(View.INVISIBLE);
            }
            if (topic.picList.size() > 2) {
                holder.picView3.setVisibility(View.VISIBLE);
                ImageLoader.with(holder.picView3)
                        .load(topic.picList.get(2).getViewUrl())
                        .into();
            } else {
                holder.picView3.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }

        // A topic with no opus id hides the related-opus card.
        if (TextUtils.isEmpty(topic.getOpusId())) {
            holder.opusView.setVisibility(View.GONE);
        } else {
            // 4. 作品
            holder.opusView.setVisibility(View.VISIBLE);
            // opusType arrives as text and goes through parseCount, so a missing or non-numeric
            // type is passed as 0.
            holder.opusView.bind(topic.getOpusId(), topic.getOpusName(),
                    topic.opusUrl, topic.authorName, parseCount(topic.opusType),
                    topic.themeList, topic.clickCountStr);
        }

        // 5. 评/赞
        holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(topic.getPraisedStatus() ?
                R.drawable.ic_praise_sel : R.drawable.ic_praise_nor, 0, 0, 0);
        holder.praiseView.setText(NumberUtil.formatNumber(topic.praiseTotal));
        holder.commentCountView.setText(NumberUtil.formatNumber(topic.commentTotal));

        // These handlers read listener when a click happens, not when the row is bound, so a
        // listener set after binding still receives clicks.
        holder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPraiseClick(topic);
                }
            }
        });
        holder.commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCommentClick(topic);
                }
            }
        });
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(topic);
                }
            }
        });

        //评论的主题点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(topic);
                }
            }
        });

        //作品的点击事件
        holder.opusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOpusClick(topic);
                }
            }
        });
    }

    /**
     * Returns the parsed integer, or 0 when the text is null or not a number, after printing the
     * exception. For example, "2" gives 2 and "abc" gives 0.
     */
    private int parseCount(String count) {
        int opusType = 0;
        try {
            opusType = Integer.valueOf(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return opusType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindTopic is never called.
        return topics == null ? 0 : topics.size();
    }

    public void setActionListener(OnTopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every child view once when the row is created, so bindTopic only sets content.
     */
    protected class TopicViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public ImageView vipView;
        public TextView timeView;
        public TextView contentView;
        public LinearLayout imageLayout;
        public ImageView picView1;
        public ImageView picView2;
        public ImageView picView3;
        public TextView praiseView;
        public TextView commentCountView;
        public ImageView moreView;
        public TextView circleNameView;
        public RelativeOpusView opusView;
        public ImageView forwardView;
        public TextView titleView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.space_user_img_id);
            nameView = (TextView) itemView.findViewById(R.id.space_user_name_id);
            vipView = (ImageView) itemView.findViewById(R.id.space_user_vip_id);
            timeView = (TextView) itemView.findViewById(R.id.space_time_id);
            forwardView = (ImageView) itemView.findViewById(R.id.space_topic_forward);
            titleView = (TextView) itemView.findViewById(R.id.space_topic_title_id);
            contentView = (TextView) itemView.findViewById(R.id.space_topic_content_id);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.space_topic_img_layout);
            picView1 = (ImageView) itemView.findViewById(R.id.space_topic_pic_id);
            picView2 = (ImageView) itemView.findViewById(R.id.space_topic_pic_01_id);
            picView3 = (ImageView) itemView.findViewById(R.id.space_topic_pic_02_id);
            praiseView = (TextView) itemView.findViewById(R.id.space_topic_praise_id);
            commentCountView = (TextView) itemView.findViewById(R.id.space_topic_comment_count_id);
            moreView = (ImageView) itemView.findViewById(R.id.space_topic_comment_more);
            circleNameView = (TextView) itemView.findViewById(R.id.group_circle_name);
            opusView = (RelativeOpusView) itemView.findViewById(R.id.relative_opus_view);
        }
    }

    /**
     * Callbacks for the actions on a topic row; each receives the Topic that was bound to that
     * row.
     */
    public interface OnTopicActionListener {
        void onPraiseClick(Topic topic);

        void onCommentClick(Topic topic);

        void onMoreClick(Topic topic);

        void onItemClick(Topic topic);

        void onOpusClick(Topic topic);
    }
}
