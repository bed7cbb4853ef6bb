/*
 * Provides a static header row for the hot topics list. It inflates its layout and wraps it in a
 * plain holder. Binding sets nothing on the row, so it shows only what the layout defines.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 热门帖子
 *
 */
public class HotTopicHeaderBinder extends RecyclerBinder
{

    /**
     * 构造函数
     *
     * @param activity activity
     * @param viewType type
     */
    public HotTopicHeaderBinder(Activity activity, ViewType viewType)
    {
        super(activity, viewType);
    }

    @Override
    public int layoutResId()
    {
        return R.layout.item_group_hot_topic_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view)
    {
        return new TopicHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position)
    {
        bindData((RecyclerView.ViewHolder) holder, position);
    }

    /**
     * Nothing is bound, because the header has no per-row data, so rebinding a recycled holder
     * changes nothing.
     */
    public void bindData(RecyclerView.ViewHolder holder, int position)
    {

    }

    private class TopicHeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TopicHeaderViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
