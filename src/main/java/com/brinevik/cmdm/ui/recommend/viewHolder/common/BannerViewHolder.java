/*
 * Wraps an item view that is itself a BannerView, casting it directly with no id lookup. Any other
 * view type throws ClassCastException here.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.cmdm.ui.widget.BannerView;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public BannerView bannerView;

    public BannerViewHolder(View view) {
        super(view);
        bannerView = (BannerView) view;

    }
}
