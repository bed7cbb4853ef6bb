/*
 * RecyclerView row holder with the widest set of cached views in this group: nine fields, covering
 * images, name, last item, attention, favourite and score texts.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.anim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

import com.brinevik.cmdm.ui.widget.WorksMarkView;

/**
 * Fields are public so the adapter writes straight into them; each must match an id in the item
 * layout or construction fails.
 */
public class AnimUpViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.left_lilayout)
    public LinearLayout left_lilayout;

    @BindView(R.id.worksMarkView)
    public WorksMarkView worksMarkView;

    @BindView(R.id.show_img)
    public ImageView show_img;

    @BindView(R.id.opusName_txt)
    public TextView opusName_txt;

    @BindView(R.id.lastItemName_txt)
    public TextView lastItemName_txt;


    @BindView(R.id.attention_txt)
    public TextView attention_txt;

    @BindView(R.id.fav_txt)
    public TextView fav_txt;

    @BindView(R.id.score_txt)
    public TextView score_txt;

    @BindView(R.id.no_img)
    public ImageView no_img;

    /**
     * Binding in the constructor makes the nine fields available as soon as the adapter creates
     * the holder.
     */
    public AnimUpViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
