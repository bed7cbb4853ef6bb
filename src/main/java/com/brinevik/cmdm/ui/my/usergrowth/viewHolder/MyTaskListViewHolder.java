/*
 * Holds the views of one task row: the task icon and description, the experience and coin icons
 * with their values and containers, and a completed marker. ButterKnife fills every annotated
 * field from itemView in the constructor, so all of them are set once the holder exists.
 */
package com.brinevik.cmdm.ui.my.usergrowth.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.CircleImageView;

public class MyTaskListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_task_icon)
    public CircleImageView img_task_icon;

    @BindView(R.id.tv_task_desc)
    public TextView tv_task_desc;

    @BindView(R.id.img_task_exp_icon)
    public ImageView img_task_exp_icon;

    @BindView(R.id.tv_task_exp)
    public TextView tv_task_exp;

    @BindView(R.id.img_task_coin_icon)
    public ImageView img_task_coin_icon;

    @BindView(R.id.tv_task_coin)
    public TextView tv_task_coin;

    @BindView(R.id.img_task_completed_icon)
    public ImageView img_task_completed_icon;

    @BindView(R.id.rl_task_coin)
    public RelativeLayout rl_task_coin;

    @BindView(R.id.rl_task_exp)
    public RelativeLayout rl_task_exp;



    public MyTaskListViewHolder(View itemView) {
        super(itemView);
        // Binding happens in the constructor, so the row layout must contain every annotated id or
        // construction fails.
        ButterKnife.bind(this,itemView);
    }
}
