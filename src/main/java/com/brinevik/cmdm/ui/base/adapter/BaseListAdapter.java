/*
 * Base for list adapters backed by an optional List<T>: a null list reads as empty (count 0,
 * getItem null), and each row id is its position; subclasses supply getView.
 */
package com.brinevik.cmdm.ui.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T>   items;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void addItems(List<T> items) {
        // The first addItems adopts the caller's list object itself, so later addItems calls
        // append into that same list.
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public boolean removeItem(T obj) {
        return items != null && items.remove(obj);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
