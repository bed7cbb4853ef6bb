/*
 * Supplies the page views for a banner carousel: createView inflates a single ImageView and keeps
 * it in a field, and updateView loads the banner's image URL into that view.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.component.uikit.widgets.convenientbanner.holder.Holder;
import com.brinevik.core.image.ImageLoader;

/**
 * 说明：banner view
 *
 */

public class BannerHolder implements Holder<BannerInfo>{
    private ImageView imageView;
    @Override
    public View createView(Context context, ViewGroup parent) {
        imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner,parent,false);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, BannerInfo data) {

        // Uses the view kept by createView, so createView must run first for this holder; the
        // memory cache is switched off for this load.
        ImageLoader.with(imageView).load(data.getImgUrl()).useMemoryCache(false).into();
    }
}
