/*
 * Shows a VIP guide row under VIEW_TYPE_1, inflated from item_vip_guide, with optional guide text
 * and an open button. Each bind writes the text when present and sets the button listener. The
 * listener starts VipCenterActivity with the boolean extra isOrderVip set to true.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class VipGuideBinder extends RecyclerBinder {
    private Activity activity;
    /**
     * Fixed at construction, and it may be null or empty.
     */
    private String guideText;

    public VipGuideBinder(Activity activity, String guideText) {
        super(activity, BinderViewType.VIEW_TYPE_1);
        this.activity = activity;
        this.guideText = guideText;
    }



    @Override
    public int layoutResId() {
        return R.layout.item_vip_guide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindGuide((RecyclerView.ViewHolder)holder, position);
    }

    public void bindGuide(RecyclerView.ViewHolder holder, int position){
        final ViewHolder viewHolder = (ViewHolder)holder;

        // When guideText is null or empty, levelVipWord_txt is left untouched, so it keeps its
        // inflated text, or whatever a recycled holder last showed.
        if(!TextUtils.isEmpty(guideText)){
            viewHolder.levelVipWord_txt.setText(guideText);
        }

        // Each bind replaces the listener, and the activity field supplies both the Intent's
        // context and the startActivity call.
        viewHolder.open_vip_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, VipCenterActivity.class);
                intent.putExtra("isOrderVip", true);
                activity.startActivity(intent);
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.levelVipWord_txt)
        public TextView levelVipWord_txt;
        @BindView(R.id.open_vip_txt)
        public TextView open_vip_txt;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
