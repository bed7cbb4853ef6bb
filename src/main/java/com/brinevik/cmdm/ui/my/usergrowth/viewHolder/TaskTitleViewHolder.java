/*
 * A RecyclerView holder for a task-list title row. ButterKnife fills its tv_task_list_title field
 * from itemView during construction.
 */
package com.brinevik.cmdm.ui.my.usergrowth.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;

public class TaskTitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_task_list_title)
    public TextView tv_task_list_title;

    public TaskTitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
