/*
 * Base adapter that inflates the same row layout for every item and leaves filling it to the
 * subclass's bind. Recycled rows are passed to bind again, so bind must set every field of the
 * row.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 一个列表的适配器：每行用同一个布局，行的内容由子类按这一项填写
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> items;
    private final int rowLayout;

    protected RowAdapter(Context context, List<T> items, int rowLayout) {
        this.context = context;
        this.items = items;
        this.rowLayout = rowLayout;
    }

    /** 按item填写一行 */
    protected abstract void bind(View row, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent without attaching it gives the row layout params that fit
        // the list.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        bind(row, getItem(position));
        return row;
    }
}
