package com.brinevik.cmdm.ui.recommend.viewHolder.anim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.cmdm.ui.widget.WorksMarkView;

/**
 * Holds the nine views of one item. All are bound in the constructor, so adding a field also needs
 * a matching lookup in the binder.
 */
public class AnimUpViewHolder extends RecyclerView.ViewHolder {


    @BindView
    public LinearLayout left_lilayout;

    @BindView
    public WorksMarkView worksMarkView;

    @BindView
    public ImageView show_img;

    @BindView
    public TextView opusName_txt;

    @BindView
    public TextView lastItemName_txt;


    @BindView
    public TextView attention_txt;

    @BindView
    public TextView fav_txt;

    @BindView
    public TextView score_txt;

    @BindView
    public ImageView no_img;

    public AnimUpViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
