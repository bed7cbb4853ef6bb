/*
 * Shows a full-width dialog that lists Wimo devices in a vertical RecyclerView through
 * DevicesRecyclerViewAdapter. Picking a row passes the device to the optional Listener and then
 * dismisses the dialog. The cancel button only dismisses, with no callback.
 */
package com.brinevik.cmdm.ui.player.wimo.deviceslist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.android.wimolib.wimo.entity.WimoDeviceEntity;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;

import java.util.List;

public class WimoDevicesSelectorDialog extends FullWidthDialog {

    private DevicesRecyclerViewAdapter mAdapter;
    private List<WimoDeviceEntity> mWimoDeviceList;
    private Listener mListener;

    public WimoDevicesSelectorDialog(Context context, List<WimoDeviceEntity> list) {
        super(context);
        // Kept until onCreate, where it becomes the adapter's list.
        mWimoDeviceList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_devices_selector);
        // findViews creates mAdapter, which setListeners then uses, so this order must be kept.
        findViews();
        setListeners();
    }

    private void findViews() {
        RecyclerView devicesListRcyv = (RecyclerView) findViewById(R.id.devices_rcyv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the list size itself to its rows inside the dialog.
        manager.setAutoMeasureEnabled(true);
        devicesListRcyv.setLayoutManager(manager);
        mAdapter = new DevicesRecyclerViewAdapter(getContext(), mWimoDeviceList);
        devicesListRcyv.setHasFixedSize(true);
        devicesListRcyv.setAdapter(mAdapter);
    }

    private void setListeners() {
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mAdapter.setListener(new DevicesRecyclerViewAdapter.Listener() {
            @Override
            public void onSelectDevices(WimoDeviceEntity entity) {
                // The listener is read at click time, so it can be set after the dialog is shown;
                // it runs before dismiss.
                if(mListener != null) {
                    mListener.onSelectDevices(entity);
                }
                dismiss();
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onSelectDevices(WimoDeviceEntity entity);
    }
}
