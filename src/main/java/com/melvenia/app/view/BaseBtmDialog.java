/*
 * A dialog pinned to the bottom, spanning the full width, built on the resolved activity context
 * and dimming what lies behind it to 0.6.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;

public class BaseBtmDialog extends CustomBtmDialog {

	public BaseBtmDialog(Context context) {
		super(ActivityUtil.getActivityContext(context), R.style.CustomDialog);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.dimAmount = 0.6f;
	}

	@Override
	public void show() {
		// createImpl runs before the gravity and size are set, and both are applied again on every
		// show.
		createImpl();
		getWindow().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		super.show();
	}
}
