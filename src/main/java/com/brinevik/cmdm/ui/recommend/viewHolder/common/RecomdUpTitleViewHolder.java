/*
 * Holds a title row with a background ImageView and a second ImageView. The constructor calls the
 * ViewHolder base with the item view, then ButterKnife.bind resolves both @BindView ids inside it.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

public class RecomdUpTitleViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.bg_title_img)
    public ImageView bg_title_img;

    @BindView(R.id.more_img)
    public ImageView more_img;

    public RecomdUpTitleViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
