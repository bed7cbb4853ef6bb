/*
 * Holds one HRecyclerView found by id inside the item view. ButterKnife.bind fills the field right
 * after the ViewHolder base constructor.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.recommend.view.HRecyclerView;

public class HRecyclerviewViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.hRecyclerView)
    public HRecyclerView hRecyclerView;

    public HRecyclerviewViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
