/*
 * Shows the new-activity layout in a dialog styled with CustomDialog and passes its two button
 * taps to a listener the caller supplies through setListener. Each callback receives this dialog,
 * so the receiver decides whether to dismiss it. The button handlers here do not dismiss it
 * themselves.
 */
package com.brinevik.cmdm.ui.main.active;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;

public class ActiveDialog extends Dialog{

    private ImageView bannerImage;
    private ActiveDialogListener listener;

    /**
     * Callbacks for the close and go-to-activity buttons. Each one gets the dialog so the receiver
     * can close it.
     */
    public interface ActiveDialogListener {
        void onClose(Dialog dialog);
        void onGoToActive(Dialog dialog);
    }
    public void setListener(ActiveDialogListener listener) {
        this.listener = listener;
    }

    public ActiveDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_active);
        // Views are looked up only after setContentView, because findViewById searches the layout
        // inflated by that call.
        initViews();
    }

    private void initViews() {
        bannerImage = (ImageView) findViewById(R.id.imgv);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping close does nothing.
                if(listener != null) {
                    listener.onClose(ActiveDialog.this);
                }
            }
        });
        findViewById(R.id.go_to_active_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoToActive(ActiveDialog.this);
            }
        });
    }
}
