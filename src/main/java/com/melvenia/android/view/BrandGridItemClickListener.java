/*
 * Opens the detail page for a tapped item of a BrandDetailPageView, reading the item from that
 * view's cartoonItems by the tapped position. Theme items go to the theme detail activity and all
 * others to the opus detail activity, both with the same four extras.
 */
package com.melvenia.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.common.ChannelType;

/**
 * 特色馆详情（BrandDetailPageView）中点击作品：主题打开主题详情，其他频道打开作品详情
 */
public class BrandGridItemClickListener implements AdapterView.OnItemClickListener {

    private final BrandDetailPageView pageView;

    public BrandGridItemClickListener(BrandDetailPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing list or a position outside it is ignored rather than throwing.
        if (pageView.cartoonItems == null || position < 0 || position >= pageView.cartoonItems.size()) {
            return;
        }
        CartoonItem item = pageView.cartoonItems.get(position);
        Intent intent = new Intent();
        // channelId is stored as a String even though the item holds a number, so receivers must
        // read it with getStringExtra.
        intent.putExtra("channelId", String.valueOf(item.channelId));
        intent.putExtra("opusId", item.opusId);
        intent.putExtra("opusName", item.opusName);
        intent.putExtra("opusUrl", item.opusUrl);
        // The target is chosen by comparing the item's channel id with the theme channel's number.
        intent.setClass(view.getContext(), item.channelId == ChannelType.THEME.toInt()
                ? ThemeDetailActivity.class : OpusDetailActivity.class);
        view.getContext().startActivity(intent);
    }
}
