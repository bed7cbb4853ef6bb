/*
 * Holds one device row and looks up its name text, check-mark image and clickable layout once,
 * when the holder is created. DevicesRecyclerViewAdapter can then fill them on each bind without
 * repeated findViewById calls.
 */
package com.brinevik.cmdm.ui.player.wimo.deviceslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;

public class DevicesViewHolder extends RecyclerView.ViewHolder {
    protected TextView mDeviceNameTv;
    protected ImageView mDeviceCheckImgv;
    protected RelativeLayout mItemLayout;

    public DevicesViewHolder(View itemView) {
        super(itemView);
        mDeviceNameTv = (TextView) itemView.findViewById(R.id.device_name_tv);
        mDeviceCheckImgv = (ImageView) itemView.findViewById(R.id.device_check_imgv);
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
    }
}
