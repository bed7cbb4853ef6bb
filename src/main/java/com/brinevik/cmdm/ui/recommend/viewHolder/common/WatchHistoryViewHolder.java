/*
 * Wraps an item view that is itself a WatchHistoryView, casting it directly. Any other view type
 * throws ClassCastException.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.cmdm.ui.recommend.view.WatchHistoryView;

public class WatchHistoryViewHolder extends RecyclerView.ViewHolder {

    public WatchHistoryView watchHistoryView;

    public WatchHistoryViewHolder(View view) {
        super(view);
        watchHistoryView = (WatchHistoryView) view;
    }
}
