/*
 * Base adapter for ListView and GridView rows. For each row, getView calls ViewHolder.get, which
 * either inflates a new row or reuses the holder stored in the recycled view's tag. It then passes
 * the holder and the item to convert. There are two convert overloads, and the CommonViewHolder
 * one forwards to the ViewHolder one, so a subclass may override either.
 */
package com.brinevik.component.uikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的ListView/GridView适配器, 子类在convert中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /** 与mContext相同, 子类两种名字都用 */
    protected Context context;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.context = context;
        this.mInflater = context == null ? null : LayoutInflater.from(context);
        // A null list is replaced with an empty one, because getCount and getItem use mDatas
        // without checking for null.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 替换数据(不刷新, 调用者自己notifyDataSetChanged)
     */
    public void setData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public List<T> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // There is no range check, so a position outside mDatas throws IndexOutOfBoundsException.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder's position is updated on reuse, so a holder from a recycled row reports the
        // row it now shows.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // The instanceof test picks the more specific overload at run time. A subclass that
        // overrides only the ViewHolder overload still gets called through the default forwarding.
        if (viewHolder instanceof CommonViewHolder) {
            convert((CommonViewHolder) viewHolder, getItem(position), position);
        } else {
            convert(viewHolder, getItem(position), position);
        }
        return viewHolder.getConvertView();
    }

    /**
     * 绑定条目数据; 子类覆写本方法或convert(CommonViewHolder, T, int)其中之一
     */
    public void convert(ViewHolder holder, T item, int position) {
    }

    /**
     * 默认交给convert(ViewHolder, T, int)
     */
    public void convert(CommonViewHolder holder, T item, int position) {
        // The cast makes the compiler pick the ViewHolder overload; without it, this method would
        // call itself endlessly.
        convert((ViewHolder) holder, item, position);
    }
}
