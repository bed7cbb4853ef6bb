/*
 * Holds the views of a compact comics row: a left LinearLayout, a WorksMarkView and two TextViews.
 * After the base ViewHolder constructor runs, ButterKnife.bind resolves each @BindView id inside
 * the given item view.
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

public class ComicsSViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.left_lilayout)
    public LinearLayout left_lilayout;

    @BindView(R.id.worksMarkView)
    public WorksMarkView worksMarkView;

    @BindView(R.id.opusName_txt)
    public TextView opusName_txt;

    @BindView(R.id.attention_txt)
    public TextView attention_txt;

    public ComicsSViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
