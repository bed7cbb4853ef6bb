/*
 * Binds a row that shows loading, no-data or retry states. It pushes a stored load state and the
 * no-award-data text into a GroupLoadingView, and passes that view's reload request on to a
 * listener set through setListener. The state is read only at bind time, so a setState call shows
 * only after the row is bound again.
 */
package com.brinevik.cmdm.ui.monthly.award;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 加载控件
 */

public class LoadingBinder extends RecyclerBinder {

    private LoadingReloadListener listener;

    /**
     * Starts as LOADING, so a row bound before any setState call shows the loading look.
     */
    private GroupLoadingView.LoadState state = GroupLoadingView.LoadState.LOADING;

    public LoadingBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_award_result_loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new LoadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindLoading((RecyclerView.ViewHolder) holder, position);
    }

    public void bindLoading(RecyclerView.ViewHolder holder, int position){
        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
        viewHolder.loadingView.setState(state);
        // Set on every bind, together with the state, from the activity's string resources.
        viewHolder.loadingView.setNoDataText(getActivity().getString(R.string.no_award_data));
        // The wrapper reads the listener when the reload fires, so a null listener makes a reload
        // request do nothing.
        viewHolder.loadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                if (listener != null){
                    listener.onReload();
                }
            }
        });
    }

    public void setListener(LoadingReloadListener listener) {
        this.listener = listener;
    }

    public void setState(GroupLoadingView.LoadState state) {
        this.state = state;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder{

        private GroupLoadingView loadingView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingView = (GroupLoadingView) itemView.findViewById(R.id.loading_view);
        }
    }

    /**
     * 重新加载回调
     */
    public interface LoadingReloadListener{
        void onReload();
    }
}
