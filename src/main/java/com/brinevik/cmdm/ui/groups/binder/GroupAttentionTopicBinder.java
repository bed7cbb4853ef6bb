/*
 * Provides one row of the outer list showing a single topic, one binder instance per topic. The
 * caller sets the topic and a TopicListener. Each bind gives the topic to a TopicListItemView and
 * routes a tap on the row, plus each action the view reports, to the listener together with the
 * row position captured at bind time. updatePraise changes the stored topic in place, and the row
 * shows the change once it is bound again.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicInfo;
import com.brinevik.cmdm.ui.groups.view.TopicListItemView;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class GroupAttentionTopicBinder extends RecyclerBinder {

    /**
     * Must be set before binding or calling updatePraise; both dereference it.
     */
    private TopicInfo topic;

    private TopicListener listener;

    public GroupAttentionTopicBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }

    public TopicInfo getTopic() {
        return topic;
    }

    public void setListener(TopicListener listener) {
        this.listener = listener;
    }

    /**
     * Only marks the topic as praised and stores the new total when the id matches, so the caller
     * can call it on every topic binder with the same id; a null topic throws
     * NullPointerException.
     */
    public void updatePraise(int topicId, int total) {
        if (topic.getTopicId() == topicId) {
            topic.setPraised(true);
            topic.setPraiseTotal(total);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.item_group_attention_topic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    /**
     * position is final so the click callbacks below can capture it; they report the value from
     * this bind.
     */
    public void bindHolder(RecyclerView.ViewHolder holder, final int position) {

        TopicViewHolder viewHolder = (TopicViewHolder) holder;

        // The view receives the binder's own topic object, so changes made by updatePraise are
        // what it shows on the next bind.
        viewHolder.topicView.setTopicInfo(this.topic);

        // A tap anywhere on the row that no inner view handles is reported as onTopicClick.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The binder's current topic field is sent, not a copy taken at bind time.
                    listener.onTopicClick(position, GroupAttentionTopicBinder.this.topic);
                }
            }
        });

        // Each callback ignores the topic argument the view supplies and sends the binder's topic
        // field with the row position.
        viewHolder.topicView.setListener(new TopicListItemView.TopicItemListener() {
            @Override
            public void onAvatarClick(TopicInfo topic) {
                if (listener != null) {
                    listener.onAvatarClick(position, GroupAttentionTopicBinder.this.topic);
                }
            }

            @Override
            public void onGroupNameClick(TopicInfo topic) {
                if (listener != null) {
                    listener.onGroupNameClick(position, GroupAttentionTopicBinder.this.topic);
                }
            }

            @Override
            public void onOpusClick(TopicInfo topic) {
                if (listener != null) {
                    listener.onOpusClick(position, GroupAttentionTopicBinder.this.topic);
                }
            }

            @Override
            public void onPraiseClick(TopicInfo topic) {
                if (listener != null) {
                    listener.onPraiseClick(position, GroupAttentionTopicBinder.this.topic);
                }
            }

            @Override
            public void onCommentClick(TopicInfo topic) {
                if (listener != null) {
                    listener.onCommentClick(position, GroupAttentionTopicBinder.this.topic);
                }
            }

            @Override
            public void onMoreClick(TopicInfo topic) {
                if (listener != null) {
                    listener.onMoreClick(position, GroupAttentionTopicBinder.this.topic);
                }
            }

            @Override
            public void onPicClick(List<PicInfo> pics, int index) {
                if (listener != null) {
                    // The picture list and tapped index come from the view unchanged; the binder
                    // adds only the position and topic.
                    listener.onPicClick(position, GroupAttentionTopicBinder.this.topic, pics, index);
                }
            }
        });
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {

        TopicListItemView topicView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicView = (TopicListItemView) itemView.findViewById(R.id.topic_view);
        }

    }

    /**
     * Callbacks for one topic row; every method receives the row position and the topic, and
     * onPicClick also receives the pictures and the tapped index.
     */
    public interface TopicListener {
        void onTopicClick(int position, TopicInfo entity);

        void onPicClick(int position, TopicInfo entity, List<PicInfo> pics, int index);

        void onAvatarClick(int position, TopicInfo entity);

        void onGroupNameClick(int position, TopicInfo entity);

        void onOpusClick(int position, TopicInfo entity);

        void onPraiseClick(int position, TopicInfo entity);

        void onCommentClick(int position, TopicInfo entity);

        void onMoreClick(int position, TopicInfo entity);

    }
}
