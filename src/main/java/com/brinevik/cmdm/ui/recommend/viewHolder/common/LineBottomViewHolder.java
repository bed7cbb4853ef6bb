/*
 * Holds a single divider view looked up by id inside the item view. ButterKnife.bind fills it once
 * the base ViewHolder is constructed.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

public class LineBottomViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fenge_view)
    public View fenge_view;

    public LineBottomViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
