/*
 * Footer row telling the user there is nothing more to load. Its layout is static, so binding
 * fills in nothing.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 提示用户没有更多数据予以加载
 */
public class NoMoreDataBinder extends RecyclerBinder {
    private Activity activity;

    public NoMoreDataBinder(Activity activity) {
        super(activity, BinderViewType.VIEW_TYPE_9);
        this.activity = activity;
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_no_more_data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindNoMoreHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    /**
     * Nothing to fill here, because the layout itself carries all the content.
     */
    public void bindNoMoreHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder noMoreDataHolder = (ViewHolder) holder;
    }


    /**
     * An inner, not static, class, so each holder keeps a reference to the binder that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
