/*
 * Supplies one RecyclerView row, under view type VIEW_TYPE_2, inflated from item_level_rank_desc
 * and showing no data of its own. Binding only attaches a click listener to the whole row. A tap
 * records column id 41301 through LogIdManager and then starts LevelRankDescActivity from the held
 * Activity.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.my.usergrowth.LevelRankDescActivity;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class LevelRankDescBinder extends RecyclerBinder {
    /**
     * Kept for the binder's lifetime and used both as the Intent's context and to call
     * startActivity, so it must be a live Activity when the row is tapped.
     */
    private Activity activity;

    public LevelRankDescBinder(Activity activity) {
        super(activity, BinderViewType.VIEW_TYPE_2);
        this.activity = activity;
    }



    @Override
    public int layoutResId() {
        return R.layout.item_level_rank_desc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindClick((RecyclerView.ViewHolder)holder, position);
    }


    public void bindClick(RecyclerView.ViewHolder holder, int position){
        final ViewHolder viewHolder = (ViewHolder) holder;

        // The listener is set on itemView itself, and each bind replaces the one from an earlier
        // bind of the same recycled holder, so handlers never stack.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogIdManager.getInstance().setColumnId(41301,0);
                Intent intent = new Intent(activity, LevelRankDescActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Holds no child views, because the click target is the item view the base class already
     * keeps.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View view) {
            super(view);
        }

    }
}
