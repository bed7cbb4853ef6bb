/*
 * Extends GiftDialog by placing an icon to the left of its message text, with a 5 dp gap between
 * them. This is done after the parent's onCreate has run.
 */
package com.brinevik.cmdm.ui.my.usergrowth.dialog;

import android.content.Context;
import android.os.Bundle;

import com.brinevik.android.R;
import com.brinevik.core.utils.DensityUtils;

public class TitleIconDialog extends GiftDialog {

    public TitleIconDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_growth_dialog_title, 0, 0, 0);
        msgTextView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 5));
    }
}
