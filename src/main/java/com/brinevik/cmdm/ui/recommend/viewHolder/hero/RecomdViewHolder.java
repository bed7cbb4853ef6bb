/*
 * Holds a recommended item's WorksMarkView and name TextView. The constructor calls
 * ButterKnife.bind on the item view, so both annotated public fields are set once construction
 * finishes.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.hero;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class RecomdViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.worksMarkView)
    public WorksMarkView worksMarkView;
    @BindView(R.id.opusName_txt)
    public TextView opusName_txt;

    public RecomdViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
