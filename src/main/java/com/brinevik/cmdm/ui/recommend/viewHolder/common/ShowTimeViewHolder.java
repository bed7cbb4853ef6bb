/*
 * Holds one RatioImageView found by id inside the item view. ButterKnife.bind assigns it right
 * after the base ViewHolder is built.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.ratioImageView.RatioImageView;

public class ShowTimeViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.show_time_img)
    public RatioImageView show_time_img;

    public ShowTimeViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
