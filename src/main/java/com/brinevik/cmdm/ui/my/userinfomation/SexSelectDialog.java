/*
 * A full-width dialog offering three sex options plus cancel, reporting the chosen code through
 * OnSexSelectListener. Its layout and click handlers are set up once, guarded by the initialized
 * flag. Before showing, showWithSex marks the current value as selected. The codes are 1 for the
 * man option, 2 for woman and 0 for the secrecy option.
 */
package com.brinevik.cmdm.ui.my.userinfomation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;

/**
 * 性别选择Dialog
 */
public class SexSelectDialog extends FullWidthDialog {
    private TextView manTextView;
    private TextView womanTextView;
    private TextView secrecyTextView;

    private OnSexSelectListener listener;
    /**
     * Makes initDialog run its setup only once, so repeated calls keep the first set of views and
     * listeners.
     */
    private boolean initialized = false;

    public SexSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        if (!initialized) {
            setContentView(R.layout.dialog_sex_select);
            bindViews();
            bindListeners();
            initialized = true;
        }
    }

    private void bindViews() {
        manTextView = (TextView) findViewById(R.id.manTextView);
        womanTextView = (TextView) findViewById(R.id.womanTextView);
        secrecyTextView = (TextView) findViewById(R.id.secrecyTextView);
    }

    private void bindListeners() {
        manTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap still closes the dialog but reports nothing.
                if (listener != null) {
                    listener.onSexSelected(1);
                }
                dismiss();
            }
        });

        womanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSexSelected(2);
                }
                dismiss();
            }
        });

        secrecyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSexSelected(0);
                }
                dismiss();
            }
        });

        // Cancel closes the dialog without calling the listener.
        findViewById(R.id.cancelTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Clears every option first so that only one stays selected when the dialog is reused. Any
     * code other than 1 or 2 highlights the secrecy option. Depends on initDialog having bound the
     * option views.
     */
    public void showWithSex(int sex) {
        clearSelection();
        switch (sex) {
            case 1:
                manTextView.setSelected(true);
                break;
            case 2:
                womanTextView.setSelected(true);
                break;
            default:
                secrecyTextView.setSelected(true);
                break;
        }
        super.show();
    }

    private void clearSelection() {
        manTextView.setSelected(false);
        womanTextView.setSelected(false);
        secrecyTextView.setSelected(false);
    }

    @Override
    protected void beforeShow() {

    }

    public void setListener(OnSexSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives 1, 2 or 0 for the tapped option; the dialog is dismissed right after the callback.
     */
    public interface OnSexSelectListener {
        void onSexSelected(int sex);
    }
}
