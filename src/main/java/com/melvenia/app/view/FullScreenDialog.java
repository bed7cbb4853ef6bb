/*
 * Dialog in the FullScreenDialog style, centered, full width and as tall as its content, with the
 * content panel background removed once shown.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.brinevik.android.R;

public class FullScreenDialog extends CustomDialog {

    public FullScreenDialog(Context context) {
        super(context, R.style.FullScreenDialog);
    }

    @Override
    public void show() {
        getWindow().setGravity(Gravity.CENTER);

        setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        super.show();
        // Runs after super.show, so the cleared background is what appears on screen.
        mContentPanel.setBackgroundResource(0);
    }
    
    
}
