/*
 * Provides the header row above the topic list, showing a count of new items or hiding that text
 * when the count is zero. The caller sets the count with setNewsCount, and it takes effect on the
 * next bind.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class GroupAttentionTopicHeaderBinder extends RecyclerBinder {

    /**
     * Starts at 0, so the count text stays hidden until a nonzero count is set and the row is
     * bound.
     */
    private int newsCount;

    public GroupAttentionTopicHeaderBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    @Override
    public int layoutResId() {
        return R.layout.item_group_attention_topic_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new TopicHeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        TopicHeaderViewHolder viewHolder = (TopicHeaderViewHolder) holder;
        // GONE rather than INVISIBLE, so the hidden text takes no space in the header.
        if (newsCount == 0) {
            viewHolder.countText.setVisibility(View.GONE);
        } else {
            // Formats the count into the group_news_count string resource, for example 5 fills
            // that resource's placeholder with 5.
            String text = getActivity().getString(R.string.group_news_count, newsCount);
            viewHolder.countText.setVisibility(View.VISIBLE);
            viewHolder.countText.setText(text);
        }
    }

    private class TopicHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView countText;

        public TopicHeaderViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.group_news_count_tv);
        }

    }
}
