/*
 * Holds one ImageView found under the show_img id inside the item view. ButterKnife.bind fills it
 * after the base ViewHolder constructor.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

public class SpaceZoneViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.show_img)
    public ImageView showImg;

    public SpaceZoneViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
