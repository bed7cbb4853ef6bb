/*
 * Shows an empty-state row with a message and a button that forwards taps to a FindGroupListener.
 * The message is copied into the text view at bind time, while the listener is looked up only when
 * the button is tapped. The message must be set before binding to appear, and a later change needs
 * a rebind.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.android.R;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 空数据
 *
 */
public class NoDataBinder2 extends RecyclerBinder
{
    /**
     * A null message leaves the text view showing empty text.
     */
    private String message;
    private FindGroupListener listener;

    /**
     * 构造函数
     *
     * @param activity activity
     * @param viewType type
     */
    public NoDataBinder2(Activity activity, ViewType viewType)
    {
        super(activity, viewType);
    }

    /**
     * 空数据的提示文字
     *
     * @param message message
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * 设置点击监听
     *
     * @param listener 监听
     */
    public void setListener(FindGroupListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int layoutResId()
    {
        return R.layout.item_group_attention_no_data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view)
    {
        return new NoDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position)
    {
        bindData((RecyclerView.ViewHolder) holder, position);
    }

    public void bindData(RecyclerView.ViewHolder holder, int position)
    {
        NoDataViewHolder viewHolder = (NoDataViewHolder) holder;
        viewHolder.noDataText.setText(message);
        // A new click listener is set on every bind, replacing the one from any earlier bind of a
        // recycled holder.
        viewHolder.findGroupButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Without a listener the button does nothing.
                if (listener != null)
                {
                    listener.onFindGroupClick();
                }
            }
        });
    }

    /**
     * 圈子列表空数据点击监听
     */
    public interface FindGroupListener
    {
        /**
         * 查看社区推荐
         */
        void onFindGroupClick();
    }

    /**
     * Resolves the button and text view once, when the holder is created.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder
    {
        Button findGroupButton;
        TextView noDataText;

        public NoDataViewHolder(View itemView)
        {
            super(itemView);

            findGroupButton = (Button) itemView.findViewById(R.id.find_group_btn);
            noDataText = (TextView) itemView.findViewById(R.id.no_data_tv);
        }
    }
}
