package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.cmdm.ui.widget.WorksMarkView;

/**
 * Holds one item's four views, all bound in the constructor. The field set matches
 * AnimRecomdViewHolder one for one.
 */
public class ComicsExclusiveViewHolder extends RecyclerView.ViewHolder {


    @BindView
    public LinearLayout left_lilayout;

    @BindView
    public WorksMarkView worksMarkView;

    @BindView
    public TextView opusName_txt;

    @BindView
    public TextView opusDesc_txt;

    public ComicsExclusiveViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
