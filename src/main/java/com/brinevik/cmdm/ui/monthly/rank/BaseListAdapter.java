/*
 * Base for list adapters that hold an item list and a Context; subclasses supply getView. setItems
 * replaces the list, addItems appends to it, and each item's id is its position. Neither method
 * notifies observers, so refreshing the list is left to the caller.
 */
package com.brinevik.cmdm.ui.monthly.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {


    private List<T> items;

    protected final Context context;

    public BaseListAdapter(Context context){
        this.context = context;
    }

    public final void setItems(List<T> items){
        this.items = items;
    }

    public final void addItems(List<T> items){
        // The first add adopts the caller's list object itself, and later adds call addAll on that
        // same object, so it must support addAll.
        if(this.items == null){
            this.items = items;
        }else{
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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

    protected View inflateView(int layoutId){
        // Inflating with a null parent means the root's layout_ attributes in the XML are not
        // applied.
        return LayoutInflater.from(context).inflate(layoutId,null);
    }
}
