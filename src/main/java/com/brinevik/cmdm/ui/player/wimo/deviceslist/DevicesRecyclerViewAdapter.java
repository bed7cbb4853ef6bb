/*
 * Feeds a list of Wimo devices to a RecyclerView. Each row shows the device name, plus a check
 * mark when the entity's isSelected flag is set. Tapping a row passes that entity to the
 * registered Listener. The list reference from the constructor is used directly, and a null list
 * is shown as empty.
 */
package com.brinevik.cmdm.ui.player.wimo.deviceslist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.android.wimolib.wimo.entity.WimoDeviceEntity;

import java.util.List;

public class DevicesRecyclerViewAdapter extends RecyclerView.Adapter<DevicesViewHolder> {

    private Context mContext;
    private List<WimoDeviceEntity> mWimoDeviceList;
    private Listener mListener;

    public DevicesRecyclerViewAdapter(Context context, List<WimoDeviceEntity> wimoDevicelist) {
        mContext = context;
        mWimoDeviceList = wimoDevicelist;
    }

    @Override
    public DevicesViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // The row is inflated without a parent, so its layout params are set by hand to make it
        // span the full width with content height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device, null);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(itemLayoutParams);
        return new DevicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DevicesViewHolder holder, int position) {
        WimoDeviceEntity entity = getItem(position);

        if (entity != null) {
            showItem(holder, entity);
        }
    }

    private void showItem(DevicesViewHolder holder, final WimoDeviceEntity entity) {
        holder.mDeviceNameTv.setText(entity.deviceName);
        holder.mDeviceCheckImgv.setVisibility(entity.isSelected ? View.VISIBLE : View.GONE);
        // A fresh click listener is set on each bind, so a recycled row reports the entity it now
        // shows.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onSelectDevices(entity);
                }
            }
        });
    }

    private WimoDeviceEntity getItem(int position) {
        return mWimoDeviceList == null || mWimoDeviceList.size() == 0 ? null : mWimoDeviceList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return mWimoDeviceList == null ? 0 : mWimoDeviceList.size();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onSelectDevices(WimoDeviceEntity entity);
    }
}
