/*
 * Binds one recent-award row from a RecentAwardInfo. The nickname, award time and property
 * description go to text views, and the user thumbnail URL is handed to ImageLoader for the
 * avatar. Each binder holds one info object, set with setInfo before binding, and the row shows
 * that object's values as they are when onBindViewHolder runs.
 */
package com.brinevik.cmdm.ui.monthly.award;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.award.RecentAwardInfo;
import com.brinevik.core.image.ImageLoader;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 最近打赏信息项
 */

public class RecentAwardInfoBinder extends RecyclerBinder {

    /**
     * Read without a null check in bindInfo, so setInfo must be called before the row is bound.
     */
    private RecentAwardInfo info;


    public RecentAwardInfoBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_award_result_recent_award_info;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new RecentAwardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindInfo((RecyclerView.ViewHolder) holder, position);
    }

    /**
     * The output depends only on the stored info, not on the position passed in.
     */
    public void bindInfo(RecyclerView.ViewHolder holder, int position){
        RecentAwardViewHolder viewHolder = (RecentAwardViewHolder) holder;
        viewHolder.nameText.setText(info.getNickName());
        viewHolder.timeText.setText(info.getAwardTime());
        viewHolder.descText.setText(info.getPropertyDesc());

        // The avatar is requested through ImageLoader into userImage after the three text fields
        // are filled.
        ImageLoader.with(viewHolder.userImage).load(info.getUserThumUrl()).into();
    }

    public void setInfo(RecentAwardInfo info) {
        this.info = info;
    }

    /**
     * Holds the avatar view and three text views, found once when the row is inflated.
     */
    private class RecentAwardViewHolder extends RecyclerView.ViewHolder{

        private ImageView userImage;
        private TextView nameText;
        private TextView timeText;
        private TextView descText;

        public RecentAwardViewHolder(View itemView) {
            super(itemView);
            userImage = (ImageView) itemView.findViewById(R.id.user_imageview);
            nameText = (TextView) itemView.findViewById(R.id.name_textview);
            timeText = (TextView) itemView.findViewById(R.id.time_textview);
            descText = (TextView) itemView.findViewById(R.id.desc_textview);
        }
    }
}
