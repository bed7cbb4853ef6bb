/*
 * Supplies a share row under VIEW_TYPE_6, inflated from item_my_level_share. Binding attaches a
 * click listener to its share_lilayout only. A tap records column id 41304 through LogIdManager
 * and asks the hosting UserGrowthMainActivity to show its share dialog.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.my.usergrowth.UserGrowthMainActivity;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class MyLevelShareBinder extends RecyclerBinder {
    /**
     * The click handler casts this to UserGrowthMainActivity, so the binder works only when built
     * with that activity. Any other Activity raises ClassCastException at tap time, not at
     * construction.
     */
    private Activity activity;

    public MyLevelShareBinder(Activity activity) {
        super(activity, BinderViewType.VIEW_TYPE_6);
        this.activity = activity;
    }


    @Override
    public int layoutResId() {
        return R.layout.item_my_level_share;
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

        // Only share_lilayout reacts to taps, not the whole row, and a rebind replaces the
        // previous listener instead of adding another.
        viewHolder.share_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogIdManager.getInstance().setColumnId(41304,0);
                UserGrowthMainActivity mainActivity = (UserGrowthMainActivity)activity;
                mainActivity.showShareDialog();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.share_lilayout)
        public LinearLayout share_lilayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
