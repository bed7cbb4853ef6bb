/*
 * A ViewHolder that remembers the view type it was created for and caches child views by id, so
 * lookups repeated during rebinding skip findViewById. The create factory inflates the layout
 * without attaching it to the parent. Each setter finds its view through the cache and returns the
 * holder so calls can be chained.
 */
package com.brinevik.component.uikit.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 多类型RecyclerView的ViewHolder: 记录viewType, 缓存子View, 设置方法可链式调用
 */
public class XViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final int viewType;

    public XViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public static XViewHolder create(ViewGroup parent, int layoutId, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new XViewHolder(itemView, viewType);
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * The cast is unchecked: asking for the wrong view type surfaces as a ClassCastException at
     * the caller's assignment, and an id absent from the item yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A null result is stored too, but SparseArray.get cannot tell it apart from a missing
        // key, so an absent id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置TextView文字
     */
    public XViewHolder setText2(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 设置子View的可见性
     */
    public XViewHolder setVisibility2(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }

    public XViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }
}
