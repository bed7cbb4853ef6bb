/*
 * Provides a single loading row for a binder-based RecyclerView, wrapping a GroupLoadingView. The
 * binder holds the load state, which starts as LOADING, and a reload listener, which starts as
 * null. bindItem copies both onto the view each time the row is bound. So a call to setState or
 * setReloadListener shows only after the row is bound again.
 */
package com.brinevik.cmdm.ui.my.space.opus;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class LoadingItemBinder extends RecyclerBinder {

    private GroupLoadingView.LoadState state = GroupLoadingView.LoadState.LOADING;
    private GroupLoadingView.ReloadListener listener;

    public LoadingItemBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    public void setReloadListener(GroupLoadingView.ReloadListener listener) {
        this.listener = listener;
    }

    public void setState(GroupLoadingView.LoadState state) {
        this.state = state;
    }

    @Override
    public int layoutResId() {
        return R.layout.item_space_opus_loading;
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindItem((RecyclerView.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        // Forces the row to full width and content height, replacing any params the inflated view
        // had.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new LoadingViewHolder(view);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        loadingViewHolder.loadingView.setState(state);
        loadingViewHolder.loadingView.setReloadListener(listener);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public GroupLoadingView loadingView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingView = (GroupLoadingView) itemView.findViewById(R.id.loading_view);
        }
    }
}
