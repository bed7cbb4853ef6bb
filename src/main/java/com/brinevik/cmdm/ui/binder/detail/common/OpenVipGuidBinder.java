/*
 * Membership guide row: a prompt text taken from string resources that, when tapped, opens
 * VipCenterActivity with isOrderVip set to true. For a user who is already VIP, the whole guide
 * layout is hidden on bind.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 开通会员引导的view
 */
public class OpenVipGuidBinder extends RecyclerBinder {

    private Activity activity;

    public OpenVipGuidBinder(Activity activity) {
        super(activity, BinderViewType.VIEW_TYPE_10);
        this.activity = activity;
    }

    @Override
    public int layoutResId() {
        return R.layout.item_open_vip_guide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindVipGuideHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindVipGuideHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vipGuideHolder = (ViewHolder) holder;

        // Checked against the current login info at bind time. For non-VIP users the visibility is
        // not touched here.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            vipGuideHolder.vipGuideLayout.setVisibility(View.GONE);
        }
        // The text is set on each bind from resources, so it follows the activity's current
        // configuration.
        vipGuideHolder.vipGuideText.setText(activity.getResources().getString(R.string.open_vip_guid_detail));

        vipGuideHolder.vipGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VipCenterActivity.class);
                // Boolean extra that VipCenterActivity receives with the intent.
                intent.putExtra("isOrderVip", true);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the guide layout and its text once for each inflated item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout vipGuideLayout;
        public final TextView vipGuideText;

        public ViewHolder(View itemView) {
            super(itemView);
            vipGuideLayout = (RelativeLayout) itemView.findViewById(R.id.layout_openVipGuide);
            vipGuideText = (TextView) itemView.findViewById(R.id.tv_openVipGuide);
        }
    }
}
