/*
 * Shows the header row above the recommended groups, whose only interactive part is a find-group
 * text that forwards taps to a RecommendHeaderListener. setListener stores the target. bindData
 * attaches a click handler that reads the field when tapped, so the listener may be set before or
 * after binding. Without a listener the tap does nothing.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 推荐圈子列表header
 *
 */
public class RecommendGroupHeaderBinder extends RecyclerBinder
{
    /**
     * Read on each tap rather than copied at bind time.
     */
    private RecommendHeaderListener listener;

    /**
     * 构造函数
     *
     * @param activity activity
     * @param viewType type
     */
    public RecommendGroupHeaderBinder(Activity activity, ViewType viewType)
    {
        super(activity, viewType);
    }

    /**
     * 监听监听
     *
     * @param listener 监听
     */
    public void setListener(RecommendHeaderListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int layoutResId()
    {
        return R.layout.item_group_recommend_group_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view)
    {
        return new RecommendHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position)
    {
        bindData((RecyclerView.ViewHolder) holder, position);
    }

    public void bindData(RecyclerView.ViewHolder holder, int position)
    {
        RecommendHeaderViewHolder viewHolder = (RecommendHeaderViewHolder) holder;
        // A fresh handler is installed on each bind, replacing any handler left on a recycled
        // holder.
        viewHolder.findGroupText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onFindGroupClick();
                }
            }
        });
    }

    /**
     * 圈子列表空数据顶部点击监听
     */
    public interface RecommendHeaderListener
    {
        /**
         * 查看社区推荐
         */
        void onFindGroupClick();
    }

    /**
     * Resolves the find-group text view once, when the holder is created.
     */
    private class RecommendHeaderViewHolder extends RecyclerView.ViewHolder
    {
        TextView findGroupText;

        public RecommendHeaderViewHolder(View itemView)
        {
            super(itemView);

            findGroupText = (TextView) itemView.findViewById(R.id.find_group_tv);
        }
    }
}
