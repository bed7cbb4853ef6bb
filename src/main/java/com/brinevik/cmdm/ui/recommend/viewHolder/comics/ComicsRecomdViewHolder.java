/*
 * Holds the views of one comics recommendation row in a RecyclerView: a left LinearLayout, a
 * WorksMarkView, three TextViews and a FlowLayout. The constructor hands the item view to the
 * ViewHolder base class, then lets ButterKnife.bind fill every @BindView field by looking up its
 * id inside that view. The fields are public so code outside the holder can fill them.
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
import com.brinevik.component.uikit.widgets.FlowLayout;

public class ComicsRecomdViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.left_lilayout)
    public LinearLayout left_lilayout;

    @BindView(R.id.worksMarkView)
    public WorksMarkView worksMarkView;

    @BindView(R.id.opusName_txt)
    public TextView opusName_txt;

    @BindView(R.id.authorName_txt)
    public TextView authorName_txt;

    @BindView(R.id.ticai_flowLayout)
    public FlowLayout ticai_flowLayout;

    @BindView(R.id.opusDesc_txt)
    public TextView opusDesc_txt;

    public ComicsRecomdViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
