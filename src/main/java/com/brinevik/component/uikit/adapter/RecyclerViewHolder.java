/*
 * Caches an item view's children by id, so repeated binds skip findViewById. The setters chain by
 * returning this.
 */
package com.brinevik.component.uikit.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用RecyclerView的ViewHolder, 缓存条目布局中的子View
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 通过控件的id获取控件, 没有则加入views
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Views are looked up once and kept. An id that is missing from the layout stores null, so
        // each call searches again and the setters then throw NullPointerException.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type throws ClassCastException where the
        // caller assigns the result, not here.
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * 为TextView设置字符串
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        // The view under viewId must be a TextView, or the assignment throws ClassCastException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public RecyclerViewHolder setImageResource(int viewId, int drawableId) {
        // The view under viewId must be an ImageView for the same reason.
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 设置背景资源
     */
    public RecyclerViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }
}
