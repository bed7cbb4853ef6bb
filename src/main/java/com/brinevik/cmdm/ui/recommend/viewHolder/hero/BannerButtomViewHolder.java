/*
 * Holds one row's round image view and title text view. The constructor passes the item view to
 * ButterKnife.bind, which fills both annotated public fields by resource id once construction
 * finishes.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.hero;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.CircleImageView;

public class BannerButtomViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.show_img)
    public CircleImageView show_img;
    @BindView(R.id.title_txt)
    public TextView title_txt;

    public BannerButtomViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
