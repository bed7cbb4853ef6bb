/*
 * Holds a row footer made of a TextView, a SwitchGetMoreView and a divider view. The constructor
 * passes the item view to the ViewHolder base, then ButterKnife.bind looks up each @BindView id
 * within it.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.recommend.view.SwitchGetMoreView;

public class BottomViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.more_txt)
    public TextView more_txt;

    @BindView(R.id.switchGetMoreView)
    public SwitchGetMoreView switchGetMoreView;

    @BindView(R.id.fenge_view)
    public View fenge_view;

    public BottomViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
