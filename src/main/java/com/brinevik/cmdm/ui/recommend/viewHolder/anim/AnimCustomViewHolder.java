/*
 * RecyclerView row holder that caches three child views of its item layout, so an adapter can fill
 * them without looking them up again.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.anim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class AnimCustomViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.left_lilayout)
    public LinearLayout left_lilayout;

    @BindView(R.id.worksMarkView)
    public WorksMarkView worksMarkView;

    @BindView(R.id.opusName_txt)
    public TextView opusName_txt;

    /**
     * Binding runs in the constructor, so the public fields are ready once the holder exists; an
     * item view lacking one of the ids fails here.
     */
    public AnimCustomViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
