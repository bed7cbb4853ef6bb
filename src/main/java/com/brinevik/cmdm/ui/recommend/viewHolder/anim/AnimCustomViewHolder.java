package com.brinevik.cmdm.ui.recommend.viewHolder.anim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.cmdm.ui.widget.WorksMarkView;

/**
 * Holds one item's views. ButterKnife.bind in the constructor fills all three fields, so they are
 * set once construction returns.
 */
public class AnimCustomViewHolder extends RecyclerView.ViewHolder {

    @BindView
    public LinearLayout left_lilayout;

    @BindView
    public WorksMarkView worksMarkView;

    @BindView
    public TextView opusName_txt;

    public AnimCustomViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
