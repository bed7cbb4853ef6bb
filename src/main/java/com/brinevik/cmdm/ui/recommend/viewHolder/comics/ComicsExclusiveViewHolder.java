/*
 * RecyclerView row holder caching a layout, a mark view, a name text and a description text once
 * per holder.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class ComicsExclusiveViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.left_lilayout)
    public LinearLayout left_lilayout;

    @BindView(R.id.worksMarkView)
    public WorksMarkView worksMarkView;

    @BindView(R.id.opusName_txt)
    public TextView opusName_txt;

    @BindView(R.id.opusDesc_txt)
    public TextView opusDesc_txt;

    /**
     * ButterKnife binds all four fields here, so they are set before the adapter first fills the
     * row.
     */
    public ComicsExclusiveViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
