/*
 * A RecyclerView row holder whose only member is fenge_view. ButterKnife fills it from the row
 * view during construction.
 */
package com.brinevik.cmdm.ui.my.usergrowth.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

/**
 * 线条
 */
public class LineBottomViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.fenge_view)
    public View fenge_view;

    public LineBottomViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
