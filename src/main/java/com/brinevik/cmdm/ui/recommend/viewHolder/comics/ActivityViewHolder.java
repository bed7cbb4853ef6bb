/*
 * RecyclerView row holder with just a layout and a single ratio-constrained image, bound once when
 * constructed.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

import com.brinevik.component.uikit.widgets.ratioImageView.RatioImageView;

public class ActivityViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.left_lilayout)
    public LinearLayout left_lilayout;

    @BindView(R.id.show_img)
    public RatioImageView show_img;

    /**
     * Binding here means both fields are set right after construction; a layout without either id
     * fails at creation.
     */
    public ActivityViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
