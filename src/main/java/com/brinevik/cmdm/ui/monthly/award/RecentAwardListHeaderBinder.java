/*
 * Binds a fixed header row above the recent-award list. Everything it shows comes from its layout,
 * so binding sets no data.
 */
package com.brinevik.cmdm.ui.monthly.award;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 最近打赏列表头 binder
 */

public class RecentAwardListHeaderBinder extends RecyclerBinder {

    public RecentAwardListHeaderBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_award_result_recent_award_list_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new RecentAwardListHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindHeader((RecyclerView.ViewHolder) holder, position);
    }

    /**
     * Nothing to bind, because the row's content comes entirely from the inflated layout.
     */
    public void bindHeader(RecyclerView.ViewHolder holder, int position){

    }

    /**
     * Holds no view references, since bindHeader touches none.
     */
    private class RecentAwardListHeaderViewHolder extends RecyclerView.ViewHolder{

        public RecentAwardListHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
