/*
 * RecyclerView row holder caching a layout, a mark view, a name text and a ticai_txt text from the
 * item view.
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

public class ComicsCustomViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.left_lilayout)
    public LinearLayout left_lilayout;

    @BindView(R.id.worksMarkView)
    public WorksMarkView worksMarkView;

    @BindView(R.id.opusName_txt)
    public TextView opusName_txt;

    @BindView(R.id.ticai_txt)
    public TextView ticai_txt;

    /**
     * The annotated fields are filled in the constructor, so an adapter can use them right after
     * creating the holder.
     */
    public ComicsCustomViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
