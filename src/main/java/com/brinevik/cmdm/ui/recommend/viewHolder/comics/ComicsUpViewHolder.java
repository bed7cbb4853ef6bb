/*
 * Holds the views of a comics row with an image, a name, a genre label, counters and a score, plus
 * a second ImageView and a bottom divider view. The constructor calls the ViewHolder base with the
 * item view, then ButterKnife.bind fills the ten @BindView fields from ids inside it.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class ComicsUpViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.left_lilayout)
    public LinearLayout left_lilayout;

    @BindView(R.id.worksMarkView)
    public WorksMarkView worksMarkView;

    @BindView(R.id.show_img)
    public ImageView show_img;

    @BindView(R.id.opusName_txt)
    public TextView opusName_txt;

    @BindView(R.id.ticai_txt)
    public TextView ticai_txt;

    @BindView(R.id.attention_txt)
    public TextView attention_txt;

    @BindView(R.id.fav_txt)
    public TextView fav_txt;

    @BindView(R.id.score_txt)
    public TextView score_txt;

    @BindView(R.id.no_img)
    public ImageView no_img;

    /**
     * The field name differs from the id bottom_fenge_view. The annotation's id decides which view
     * is bound.
     */
    @BindView(R.id.bottom_fenge_view)
    public View bottomFengeView;

    public ComicsUpViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
