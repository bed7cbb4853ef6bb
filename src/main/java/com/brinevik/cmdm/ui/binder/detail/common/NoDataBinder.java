/*
 * Shows a placeholder row when there is no data and turns a tap on its layout into a retry
 * request. The listener is read when the tap happens, so one set or replaced after binding still
 * takes effect. A tap with no listener set does nothing.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 无数据提示
 */
public class NoDataBinder extends RecyclerBinder {
    private Activity activity;

    /**
     * Optional; while it is null, taps on the placeholder are ignored.
     */
    private NoDataRetryListener retryListener;

    public void setRetryListener(NoDataRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public NoDataBinder(Activity activity) {
        super(activity, BinderViewType.VIEW_TYPE_8);
        this.activity = activity;
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_no_data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindNoDataHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindNoDataHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder noDataViewHolder = (ViewHolder) viewHolder;

        //点击重试
        noDataViewHolder.noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout noDataLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The id comes from another module's resource class, so the inflated layout must
            // contain a view with that id. Otherwise noDataLayout is null and binding throws
            // NullPointerException.
            noDataLayout = (LinearLayout) itemView.findViewById(com.melvenia.loginlib.R.id.no_data_ilayout);
        }
    }

    /**
     * Single callback invoked from the placeholder's click listener on the UI thread.
     */
    public interface NoDataRetryListener {
        void onRetry();
    }
}
