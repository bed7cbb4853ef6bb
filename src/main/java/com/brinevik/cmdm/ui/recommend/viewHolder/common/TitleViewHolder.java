/*
 * Holds a section title row made of an ImageView and two TextViews. The constructor passes the
 * item view to the ViewHolder base, then ButterKnife.bind fills each @BindView field from its id.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

public class  TitleViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title_img)
    public ImageView titleImg;

    @BindView(R.id.title_txt)
    public TextView titleTxt;

    @BindView(R.id.more_txt)
    public TextView moreTxt;

    public TitleViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
